// Stand-in for the Places SDK's TypeFilter: the app asks for geocoding results only, which is all the places data
// file holds.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    GEOCODE
}
