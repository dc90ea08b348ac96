package com.brivitro.android.storemap;

import android.util.LongSparseArray;

import com.google.android.gms.maps.model.LatLng;
import com.brivitro.android.entity.Store;

/**
 * Hands out map positions so stores sharing a rounded coordinate get distinct spots on a square
 * spiral instead of stacked markers.
 */
public class LocationMap {
    private static final int MIDDLE = 0;
    private static final int SPOTS = 35;

    private static final int COORDINATE_ROUNDING_FACTOR = 100000;
    /**
     * Not quite 5m, but "close enough" and good for adjacent spots, too.
     */
    private static final double LOCATION_OFFSET = 4e-05; // 0.00001 degrees is about 1m

    /**
     * Keyed by the paired rounded coordinates; each array holds up to SPOTS store ids, index 0
     * being the exact store location.
     */
    private final LongSparseArray<Long[]> locations = new LongSparseArray<>();


    public LatLng addAndGetFreeSpot(Store store) {
        long hash = locationHash(store);

        Long[] ids = locations.get(hash);
        if (ids == null) {
            int storeIndex = MIDDLE;
            ids = new Long[SPOTS];
            ids[storeIndex] = store.getId();
            locations.append(hash, ids);
            return offsetFor(storeIndex, store);
        } else if (ids[MIDDLE] == null) {
            int storeIndex = MIDDLE;
            ids[storeIndex] = store.getId();
            return offsetFor(storeIndex, store);
        } else {
            int freeSpotIndex = -1;
            for (int i = 0; i < SPOTS; i++) {
                if (ids[i] != null) {
                    // Compares Long objects by reference against an unboxed id, so the id is
                    // unboxed and compared by value here.
                    if (ids[i] == store.getId()) {
                        return offsetFor(i, store);
                    }
                } else if (freeSpotIndex == -1) {
                    freeSpotIndex = i;
                }
            }

            // With all 35 spots taken, the new store overwrites the middle spot and shares it with
            // the store already there.
            if (freeSpotIndex == -1) {
                freeSpotIndex = 0;
            }
            ids[freeSpotIndex] = store.getId();
            return offsetFor(freeSpotIndex, store);
        }
    }

    public void remove(Store store) {
        long hash = locationHash(store);
        Long[] ids = locations.get(hash);
        if (ids == null) return;
        // The middle slot is checked first because it is the usual spot for a lone store at a
        // location.
        if (ids[MIDDLE] != null && ids[MIDDLE] == store.getId()) {
            ids[MIDDLE] = null;
        } else {
            for (int i = 0; i < SPOTS; i++) {
                if (ids[i] != null && ids[i] == store.getId()) {
                    ids[i] = null;
                    break;
                }
            }
        }
    }

    /**
     * <p>Maps a spot index to coordinates on a square spiral around the store location.</p>
     * <p>Index 0 is the store location itself; along each side longitude steps are taken
     * before latitude steps.</p>
     */
    private static LatLng offsetFor(int index, Store store) {
        if (index == 0) {
            return new LatLng(store.getLatitude(), store.getLongitude());
        } else {
            int i = 0;
            int stepLength = 1;
            int direction = 1;
            int relativeLatitude = 0;
            int relativeLongitude = 0;
            // first steps form a spiral around point at index 0
            while (i < SPOTS) {
                // A side goes on while twice the signed offset stays below stepLength. With
                // stepLength 1 and direction 1 one step is taken, and after the flip to -1 and
                // stepLength 2 the offset goes from 1 down to -1.
                while ((relativeLongitude * 2 * direction) < stepLength && i != index) {
                    relativeLongitude += direction; // west or east
                    i++; // the new spot has received a number
                }
                while ((relativeLatitude * 2 * direction) < stepLength && i != index) {
                    relativeLatitude += direction; // north or south
                    i++; // the new spot has received a number
                }
                // Reaching index in either inner loop stops here, so the spot is where counting
                // hit index.
                if (i != index) {
                    direction = direction * -1; // switch direction: * 1 -> * -1 -> * 1…
                    stepLength++; // every second traversed side is one step longer
                } else {
                    break;
                }
            }
            // One unit is 4e-05 degrees, so index 1 sits at longitude plus 0.00004.
            return new LatLng(store.getLatitude() + (relativeLatitude * LOCATION_OFFSET),
                              store.getLongitude() + (relativeLongitude * LOCATION_OFFSET));
        }
    }

    private static long locationHash(Store store) {
        // Rounding to five decimals groups stores within about 1m. The +90 and +180 do not make
        // scaled values non-negative, so the pairing can get negative inputs.
        return szudzikPair(Math.round(store.getLatitude() * COORDINATE_ROUNDING_FACTOR) + 90L,
                Math.round(store.getLongitude() * COORDINATE_ROUNDING_FACTOR) + 180L);
    }

    /**
     * <p>Szudzik pairing: combines two integers into a single long.</p>
     */
    private static long szudzikPair(final long x, final long y) {
        long pair;
        if (x >= y) {
            // Example: x=3, y=2 gives 9+3+2=14; x=2, y=3 gives 9+2=11.
            pair = (x * x + x + y);
        } else {
            pair = (y * y + x);
        }
        return pair;
    }
}
