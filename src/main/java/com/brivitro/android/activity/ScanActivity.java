package com.brivitro.android.activity;

import android.app.Activity;

/**
 * An Activity that adds no fields or methods; all its behaviour comes from the platform Activity
 * class.
 */
public class ScanActivity extends Activity {
}
