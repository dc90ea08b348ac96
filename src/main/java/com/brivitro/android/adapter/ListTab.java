package com.brivitro.android.adapter;

import androidx.fragment.app.Fragment;

/**
 * A page of a {@link ListTabAdapter}; its arguments hold the adapter's arguments plus the name of
 * its filter under "filter".
 */
public abstract class ListTab extends Fragment {
}
