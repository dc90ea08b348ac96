/*
 * Turns stored geo conditions into Play Services geofences around the device's last known
 * location. getAll asks the locator for a location, then three steps fill the shared
 * geofenceDefinitions list in order. First, usable conditions become circular fences while the
 * distance to the farthest one is tracked. Second, an exit fence (plus a larger fallback fence
 * when the exit fence is small) is centred on the location, with a radius derived from that
 * distance. Third, every definition becomes a Geofence. The exit fence ids are the ones
 * GeofenceTransitionHandler treats as refresh fences.
 */
package com.mirinix.geocampaignframework.internal;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirinix.geocampaignframework.CheckExitFenceAlarmReceiver;
import com.mirinix.geocampaignframework.GeoCondition;
import com.google.android.gms.location.Geofence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GeofenceBuilder {

    private static final long GEOFENCE_EXPIRATION_IN_DAYS = 4L;
    /**
     * 4 days × 24 × 60 × 60 × 1000 = 345,600,000 ms, the expiration passed to every fence.
     */
    private static final long GEOFENCE_EXPIRATION_TIME =
            GEOFENCE_EXPIRATION_IN_DAYS * 24 * 60 * 60 * 1000;

    /**
     * Bounds for the exit fence radius computed in calculateExitGeofenceRadius.
     */
    private static final int MIN_CONTROL_GEOFENCE_RADIUS_METERS = 200;
    private static final int MAX_CONTROL_GEOFENCE_RADIUS_METERS = 50000;

    private static final int FALLBACK_EXIT_FENCE_RADIUS_METERS = 1000;
    /**
     * An exit radius below this also gets a fallback fence of FALLBACK_EXIT_FENCE_RADIUS_METERS
     * around the same point.
     */
    private static final int FALLBACK_EXIT_FENCE_TRESHOLD = 800;

    /**
     * Used as the loitering delay for the dwell transition of every fence.
     */
    static final int GEOFENCE_DEBOUNCE_TIME = 1000;

    /**
     * Holds one circular fence before it becomes a Geofence; keeping the coordinates here lets the
     * list be sorted by distance.
     */
    private static class GeofenceDefinition {
        public final String id;
        public final double latitude;
        public final double longitude;
        public final float radius;

        GeofenceDefinition(String id, double latitude, double longitude, float radius) {
            this.id = id;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
        }

        /**
         * Latitude, longitude and distance are unboxed here, so callers must have checked they are
         * non-null; the external id becomes the fence request id.
         */
        public static GeofenceDefinition buildFence(GeoCondition geoCondition) {
            return new GeofenceDefinition(geoCondition.getIdExtern(), geoCondition.getLatitude(),
                    geoCondition.getLongitude(), geoCondition.getDistance());
        }

        public static GeofenceDefinition buildExitFence(Location lastLocation, float exitFenceRadius) {
            return new GeofenceDefinition("REFRESH_DEFINITIONS_GEOFENCE",
                    lastLocation.getLatitude(), lastLocation.getLongitude(), exitFenceRadius);
        }


        public static GeofenceDefinition buildFallbackExitFence(Location lastLocation) {
            return new GeofenceDefinition("REFRESH_DEFINITIONS_FALLBACK_GEOFENCE",
                    lastLocation.getLatitude(), lastLocation.getLongitude(),
                    FALLBACK_EXIT_FENCE_RADIUS_METERS);
        }
    }

    @NonNull
    private final Context context;
    @NonNull
    private final Tracker tracker;
    @NonNull
    private final GooglePlayServicesLocator locator;
    @NonNull
    private final GeoConditionsRepository geoConditionsRepository;

    /**
     * Replaced on each getGeofencesForLocation call and shared by the private steps, which must
     * run in the order used there.
     */
    private List<GeofenceDefinition> geofenceDefinitions;

    GeofenceBuilder(@NonNull Context context, @NonNull Tracker tracker,
            @NonNull GooglePlayServicesLocator locator,
            @NonNull GeoConditionsRepository geoConditionsRepository) {
        this.context = context.getApplicationContext();
        this.tracker = tracker;
        this.locator = locator;
        this.geoConditionsRepository = geoConditionsRepository;
    }

    @NonNull
    public static GeofenceBuilder getInstance(@NonNull Context context) {
        Tracker tracker = FrameworkState.instance().getTracker();
        GooglePlayServicesLocator googlePlayServicesLocator =
                new GooglePlayServicesLocator(context);
        GeoConditionsRepository geoConditionsRepository  =
                GeoConditionsRepository.getInstance(context);
        return new GeofenceBuilder(context, tracker, googlePlayServicesLocator, geoConditionsRepository);
    }

    @NonNull
    public List<Geofence> getAll() {
        Location lastLocation = locator.locate();
        return getGeofencesForLocation(lastLocation);
    }


    // private

    @NonNull
    private List<Geofence> getGeofencesForLocation(@Nullable Location lastLocation) {
        geofenceDefinitions = new ArrayList<>();

        // Without a location the returned distance stays 0 and the exit fences are skipped.
        double farthestConditionDistance = buildDefinitionsFromConditions(lastLocation);
        buildExitGeofenceDefinitions(lastLocation, farthestConditionDistance);

        return buildGeofencesFromDefinitions();
    }

    private double buildDefinitionsFromConditions(@Nullable Location lastLocation) {
        double farthestConditionDistance = 0;
        for (GeoCondition geoCondition : geoConditionsRepository.all()) {
            // Skips conditions without coordinates, beacon conditions (a non-empty UUID) and
            // conditions with no distance to use as the radius.
            if (!isValidCondition(geoCondition) || isValidBeacon(geoCondition)
                    || !isValidGeofence(geoCondition)) {
                continue;
            }

            geofenceDefinitions.add(GeofenceDefinition.buildFence(geoCondition));

            if (lastLocation != null) {
                // Distances are only measured when a location exists; the largest one sizes the
                // exit fence.
                double distance = Helper.calculateDistance(lastLocation.getLatitude(),
                        lastLocation.getLongitude(), geoCondition.getLatitude(),
                        geoCondition.getLongitude());
                if (farthestConditionDistance < distance) {
                    farthestConditionDistance = distance;
                }
            }
        }
        return farthestConditionDistance;
    }

    private void buildExitGeofenceDefinitions(@Nullable Location lastLocation, double farthestConditionDistance) {
        // No exit fence can be centred without a location, so the event is tracked and only the
        // condition fences are returned, unsorted.
        if(lastLocation == null) {
            tracker.trackEvent("GEO_ERROR_NO_LOCATION", "", "no location while creating exit fence - skipping", null, null);
            return;
        }

        float exitFenceRadius = calculateExitGeofenceRadius(farthestConditionDistance);
        // The alarm receiver gets the same centre and radius as the exit fence.
        CheckExitFenceAlarmReceiver.setupExitFenceTimer(context, lastLocation, exitFenceRadius);

        // sort definitions by distance to current location
        sortDefinitionsByDistanceTo(lastLocation);
        // Inserted after sorting, so the exit fence comes first, followed by conditions from
        // nearest to farthest; a fallback fence inserted next goes ahead of it.
        geofenceDefinitions.add(0, GeofenceDefinition.buildExitFence(lastLocation, exitFenceRadius));
        debugTrackExitFence("exit", lastLocation, exitFenceRadius);

        // For example, a farthest condition at 600 gives a radius of 400, which is below 800, so a
        // 1000 m fallback fence is added; a farthest condition at 1500 gives 1000 and no fallback.
        if (exitFenceRadius < FALLBACK_EXIT_FENCE_TRESHOLD) {
            geofenceDefinitions.add(0, GeofenceDefinition.buildFallbackExitFence(lastLocation));
            debugTrackExitFence("fallback exit", lastLocation, FALLBACK_EXIT_FENCE_RADIUS_METERS);
        }
    }

    private float calculateExitGeofenceRadius(double farthestConditionDistance) {
        // Two thirds of the farthest condition distance, clamped to 200..50000: 0 → 200, 900 →
        // 600, 90000 → 60000 → 50000.
        return Math.min(MAX_CONTROL_GEOFENCE_RADIUS_METERS,
                Math.max((float) (farthestConditionDistance * 2 / 3),
                        MIN_CONTROL_GEOFENCE_RADIUS_METERS));
    }

    private void sortDefinitionsByDistanceTo(@NonNull final Location location) {
        // Sorts in ascending order of distance from the given location to each fence centre,
        // recomputing both distances for every comparison.
        Collections.sort(geofenceDefinitions, (gd1, gd2) -> {
            double distance1 = Helper.calculateDistance(location.getLatitude(),
                    location.getLongitude(), gd1.latitude, gd1.longitude);
            double distance2 = Helper.calculateDistance(location.getLatitude(),
                    location.getLongitude(), gd2.latitude, gd2.longitude);
            return Double.compare(distance1, distance2);
        });
    }

    private boolean isValidCondition(@NonNull GeoCondition geoCondition) {
        return geoCondition.getLatitude() != null && geoCondition.getLongitude() != null;
    }

    private boolean isValidBeacon(@NonNull GeoCondition geoCondition) {
        // A non-empty UUID marks a beacon condition, which buildDefinitionsFromConditions excludes
        // from geofences.
        return !TextUtils.isEmpty(geoCondition.getUuid());
    }

    private boolean isValidGeofence(@NonNull GeoCondition geoCondition) {
        return geoCondition.getDistance() != null;
    }

    @NonNull
    private List<Geofence> buildGeofencesFromDefinitions() {
        if (geofenceDefinitions.isEmpty()) {
            return Collections.emptyList();
        }

        List<Geofence> result = new ArrayList<>();
        for (GeofenceDefinition geofenceDefinition : geofenceDefinitions) {
            Geofence geofence = buildGeofenceFromDefinition(geofenceDefinition);
            result.add(geofence);
        }
        return result;
    }

    @Nullable
    private Geofence buildGeofenceFromDefinition(@NonNull GeofenceDefinition geofenceDefinition) {
        String id = geofenceDefinition.id;

        if (TextUtils.isEmpty(id)) {
            return null;
        }

        // Ids longer than 100 characters are cut to their first 99; for example, a 150-character
        // id becomes 99 characters, while shorter ids pass unchanged.
        if (id.length() > 100) {
            id = id.substring(0, 99);
        }

        // Every fence reports exit and dwell transitions but not enter; dwell fires after
        // GEOFENCE_DEBOUNCE_TIME ms inside, and the fence expires after four days.
        return (new Geofence.Builder())
                .setRequestId(id)
                .setCircularRegion(geofenceDefinition.latitude, geofenceDefinition.longitude, geofenceDefinition.radius)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL)
                .setLoiteringDelay(GEOFENCE_DEBOUNCE_TIME)
                .setExpirationDuration(GEOFENCE_EXPIRATION_TIME)
                .build();
    }

    private void debugTrackExitFence(@NonNull String type, @NonNull Location lastLocation, float radius) {
        // Logs only when the settings provider enables info logging.
        if(!FrameworkState.instance().getSettingsProvider().displayInfoLog()) {
            return;
        }

        Logger.d("GeofenceBuilder", String.format(Locale.ENGLISH, "GCF creating %s fence: %f, %f - radius %f", type,
                lastLocation.getLatitude(), lastLocation.getLongitude(), radius));
    }
}
