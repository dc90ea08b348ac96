/*
 * Builds RxJava pipelines that turn device fixes, place predictions, cities and stores into
 * UserLocation values. It does this by combining a Locator, a Places lookup, a shared
 * LocationHistory and an Android Geocoder. A raw Location is reverse-geocoded into a UserLocation,
 * and the transformers can then record it in the history. A location is recorded only when Places
 * reports its coordinates inside a valid country. Stores are first resolved to a City through a
 * CityService and then geocoded at the city's coordinates. Static helpers check and request the
 * Android location permissions.
 */
package com.brivitro.android.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.brivitro.android.entity.City;
import com.brivitro.android.entity.Store;
import com.brivitro.android.http.ApiUtils;
import com.brivitro.android.misc.Permissions;
import com.brivitro.android.misc.Preconditions;
import com.brivitro.android.rest.CityService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import java.util.List;

import static io.reactivex.schedulers.Schedulers.io;

public class LocationManager {
    private final Locator locator;
    private final Places places;
    private final LocationHistory history;
    private Geocoder geocoder;

    public LocationManager(LocationHistory history, Locator locator, Places places, Geocoder geocoder) {
        this.history = history;
        this.locator = locator;
        this.places = places;
        this.geocoder = geocoder;
    }

    @Deprecated
    public static boolean hasLocationProvidersEnabled(Context context) {
        return new Permissions(context).hasLocationProvidersEnabled();
    }

    @Deprecated
    public static boolean hasLocationPermission(Context context) {
        return new Permissions(context).hasLocationPermission();
    }

    public static boolean hasBackgroundLocationPermission(Context context) {
        return new Permissions(context).hasBackgroundLocationPermission();
    }


    public static void requestLocationPermission(Activity activity) {
        // Uses request code 2, so the activity's permission result callback has to match 2 to
        // recognise this request.
        requestLocationPermission(activity, 2);
    }

    public static void requestLocationPermission(Activity activity, int requestcode) {
        // Fine and coarse location are requested together in one system dialog.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestcode);
    }

    public static void requestLocationBackgroundPermission(Activity activity, int requestcode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, requestcode);
    }

    /**
     * A null argument fails the precondition check. A location outside a valid country returns
     * false and leaves the history untouched.
     */
    public boolean addLocationIfInValidCountry(UserLocation userLocation) {
        Preconditions.checkNotNull(userLocation);
        if (!isLocationInValidCountry(userLocation)) {
            return false;
        }
        getHistory().add(userLocation);
        return true;
    }

    public Single<LocationSettingsResponse> fetchLocationSettings() {
        return locator.fetchSettings()
                .subscribeOn(io());
    }

    /**
     * True as soon as the history holds at least one entry.
     */
    public boolean hasLocation() {
        return !history.isEmpty();
    }

    public LocationHistory getHistory() {
        return history;
    }

    /**
     * @return get last known location or null if there is none.
     */
    public UserLocation getLastLocation() {
        return history.getLast();
    }

    public Single<Location> locate() {
        return locator.locate()
                .subscribeOn(io());
    }

    public Single<UserLocation> locateWithAddress() {
        // Tags the geocoded result with user source 2, the same value locateUser passes;
        // addressForCity passes 4 instead.
        return locate()
                .compose(withAddress(2));
    }

    /**
     * If locating or geocoding fails, the error reaches the subscriber and nothing is recorded.
     */
    public Single<UserLocation> locateWithHistory() {
        return locateWithAddress()
                .compose(withHistory());
    }

    /**
     * Produces the same chain as locateWithAddress, but subscribeOn is applied after the geocoding
     * step instead of on the raw locate call.
     */
    public Single<UserLocation> locateUser() {
        return locator.locate()
                .compose(withAddress(2))
                .subscribeOn(io());
    }

    public Single<UserLocation> locateUserWithHistory() {
        return locateUser()
                .compose(withHistory());
    }

    public Single<UserLocation> recentUserLocationFromHistory() {
        // When the newest entry lacks a user source, filter leaves the Maybe empty and toSingle
        // signals NoSuchElementException.
        return history.latest().filter(UserLocation::hasUserSource).toSingle();
    }

    public SingleTransformer<UserLocation, UserLocation> withHistory() {
        // The value passes through unchanged. The history write happens before downstream sees it,
        // and a location outside a valid country still reaches the subscriber but is not stored.
        return single -> single.doOnSuccess(userLocation -> {
            if (isLocationInValidCountry(userLocation)) {
                getHistory().accept(userLocation);
            }
        });
    }

    public SingleTransformer<Location, UserLocation> withAddress(int userSource) {
        return single -> single.flatMap(location -> addressForLocation(location, userSource))
                .subscribeOn(io());
    }

    public SingleTransformer<UserLocation, UserLocation> fallbackToHistory() {
        // Replaces any upstream error, geocoding failures included, with whatever the history's
        // latest() source emits.
        return single -> single.onErrorResumeNext(history.latest());
    }

    public SingleTransformer<Store, UserLocation> addressForStore(CityService cityService) {
        // Runs Store to City to UserLocation. An error in either step ends the chain.
        return single -> single.compose(cityForStore(cityService)).compose(addressForCity());
    }

    public SingleTransformer<City, UserLocation> addressForCity() {
        // Geocodes the city's own coordinates rather than the store's, so the address describes
        // the city point, tagged with source 4.
        return single -> single.flatMap(city -> addressForLocation(city.latitude, city.longitude, 4))
                .subscribeOn(io());
    }

    public boolean isLocationInValidCountry(UserLocation userLocation) {
        return places.isLocationInValidCountry(userLocation.getLatitude(), userLocation.getLongitude());
    }

    public Observable<AutocompletePrediction> predictionsForQuery(String query) {
        return places.predictionsForQuery(query);
    }

    public Single<UserLocation> locationForPrediction(AutocompletePrediction prediction) {
        return places.forPrediction(prediction)
                .subscribeOn(io());
    }

    private boolean isInBoundingBox(LatLngBounds boundingBox) {
        final UserLocation lastLocation = getLastLocation();
        return lastLocation != null && boundingBox.contains(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
    }

    private SingleTransformer<Store, City> cityForStore(CityService cityService) {
        return single -> single
                .flatMap(store ->
                        cityService.getCityByLocationSingle(ApiUtils.getGeo(store.getLatitude(), store.getLongitude()), "BG")
                                .subscribeOn(io())
                                .map(cityResult -> {
                                    // An empty result becomes an explicit error instead of an
                                    // index exception. When several cities match, the first one
                                    // wins.
                                    if (cityResult.cities.isEmpty()) {
                                        throw new RuntimeException("The store is outside a city!");
                                    }
                                    return cityResult.cities.get(0);
                                })
                );
    }

    private Single<UserLocation> addressForLocation(Location location, int userSource) {
        return addressForLocation(location.getLatitude(), location.getLongitude(), userSource);
    }

    /**
     * Reverse-geocodes the coordinates into a comma-separated address.
     */
    private Single<UserLocation> addressForLocation(double latitude, double longitude, int userSource) {
        return Single.create(e -> {
            // Asks for at most one result. Exceptions thrown by this blocking call are caught by
            // Single.create and delivered as onError.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if(!addresses.isEmpty()) {
                StringBuilder addressStr = new StringBuilder();

                Address address = addresses.get(0);

                // getMaxAddressLineIndex is inclusive and is -1 when there are no lines, in which
                // case the address string stays empty; lines "A" and "B" become "A, B".
                for(int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    if(addressStr.length() > 0) {
                        addressStr.append(", ");
                    }
                    addressStr.append(address.getAddressLine(i));
                }

                UserLocation userLocation = new UserLocation(latitude, longitude, addressStr.toString(), userSource);

                e.onSuccess(userLocation);
            } else {
                // tryOnError does nothing harmful if the subscriber has already disposed.
                e.tryOnError(new RuntimeException("Couldn't fetch address for location"));
            }
        });
    }
}
