// Stand-in for Google Mobile Ads' AdActivity: the app only names the class (its screen tracking skips it); no ad
// ever opens it here.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
