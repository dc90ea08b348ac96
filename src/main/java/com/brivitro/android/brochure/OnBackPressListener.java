/*
 * A single back-press callback that reports its result as a boolean.
 */
package com.brivitro.android.brochure;

public interface OnBackPressListener {
	boolean onBackPressed();
}
