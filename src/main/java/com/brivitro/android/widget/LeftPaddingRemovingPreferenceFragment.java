/*
 * Subclasses get a preference list whose category rows have their title container's start padding
 * set to zero, while every other row binds unchanged.
 */
package com.brivitro.android.widget;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Preference Fragment with left padding removed from category titles.
 */
public abstract class LeftPaddingRemovingPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
        return new PreferenceGroupAdapter(preferenceScreen) {
            @SuppressLint("RestrictedApi")
            @Override
            public void onBindViewHolder(PreferenceViewHolder holder, int position) {
                // The padding change runs after the normal bind and on every bind, since recycled
                // category rows are rebound through here.
                super.onBindViewHolder(holder, position);
                if (getItem(position) instanceof PreferenceCategory) {
                    View titleView = holder.itemView.findViewById(android.R.id.title);
                    if (titleView != null) {
                        // The title's parent is the box whose padding is changed;
                        // setPaddingRelative zeroes the start side, which is the right side in
                        // right-to-left layouts, and keeps top, end and bottom.
                        View titleBox = (View) titleView.getParent();
                        titleBox.setPaddingRelative(0, titleBox.getPaddingTop(), titleBox.getPaddingEnd(), titleBox.getPaddingBottom());
                    }
                }
            }
        };
    }
}
