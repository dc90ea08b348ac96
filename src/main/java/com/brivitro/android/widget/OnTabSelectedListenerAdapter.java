/*
 * Supplies empty bodies for all three TabLayout tab callbacks, so a subclass can override only
 * onTabSelected and inherit no-ops for the other two.
 */
package com.brivitro.android.widget;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout listener that does nothing, so callers override only the events they need.
 */
public class OnTabSelectedListenerAdapter implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
