/*
 * Builds one ListTab page per filter. Each page is created through the fragment manager's factory
 * and told its filter by name. Titles are looked up by the same position, so the titles array
 * needs at least as many entries as there are filters.
 */
package com.brivitro.android.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter with one tab of the given class per filter. Each tab gets a copy of the arguments
 * plus the filter's name under "filter"; titles and filters share the tab positions.
 */
public class ListTabAdapter<T extends Enum<T>> extends FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private final Bundle args;
    private final Class<? extends ListTab> tabClass;
    private final String[] titles;
    private final T[] filters;

    public ListTabAdapter(FragmentManager fragmentManager, Bundle args, Class<? extends ListTab> tabClass, String[] titles, T[] filters) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.args = args;
        this.tabClass = tabClass;
        this.titles = titles;
        this.filters = filters;
    }

    public T getFilter(int position) {
        return filters[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Created through the FragmentFactory, so a custom factory set on the manager can
        // construct the tab.
        Fragment tab = fragmentManager.getFragmentFactory().instantiate(tabClass.getClassLoader(), tabClass.getName());
        // Each tab gets its own copy, so a tab adding to its arguments does not change the others;
        // null arguments give an empty bundle.
        Bundle tabArgs = args != null ? new Bundle(args) : new Bundle();
        tabArgs.putString("filter", filters[position].name());
        tab.setArguments(tabArgs);
        return tab;
    }

    @Override
    public int getCount() {
        return filters.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
