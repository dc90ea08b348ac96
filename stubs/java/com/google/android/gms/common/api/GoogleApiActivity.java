// Stand-in for Play services' GoogleApiActivity (com.google.android.gms.common.api): the app only names the class
// (its screen tracking skips it); nothing here starts it.
package com.google.android.gms.common.api;

import android.app.Activity;

public class GoogleApiActivity extends Activity {
}
