// Stand-in for Play services' GooglePlayServicesNotAvailableException (com.google.android.gms.common): the app
// only catches it; nothing on this host throws it, as Play services count as present.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
