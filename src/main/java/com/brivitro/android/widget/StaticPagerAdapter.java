/*
 * Serves a fixed array of ready-made views, with optional titles, to a ViewPager. instantiateItem
 * attaches the view at a position and returns it as the page key, and isViewFromObject matches
 * keys by identity. getItemPosition looks each key up again, so after setView or removeView the
 * pager drops pages whose view is gone and moves the others to their new index.
 */
package com.brivitro.android.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.brivitro.android.misc.Preconditions;

import java.util.Arrays;

/**
 * Similar to a FragmentStatePagerAdapter, except it gets its content passed already inflated from
 * outside class in constructor, so it has nothing to do with Fragments.
 */
public class StaticPagerAdapter extends PagerAdapter {
    private View[] views;
    private String[] titles;


    public StaticPagerAdapter(View[] views) {
        this.views = views;
    }

    public StaticPagerAdapter(View[] views, String[] titles) {
        this.views = views;
        this.titles = titles;

        for (int i = 0; i < views.length; i++) {
            if (views[i] == null) {
                throw new IllegalArgumentException("Illegal null value at index " + i);
            }
        }
    }


    @Override
    public int getCount() {
        return views.length;
    }


    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = views[position];
        // A view can have only one parent, so the pager must have destroyed this page before the
        // same position is instantiated again, or addView throws.
        collection.addView(view);

        return view;
    }


    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public int getItemPosition(Object object) {
        int index = Arrays.asList(views).indexOf(object);

        // For example, removing position 1 from [A, B, C] makes C report 1, while B is no longer
        // found and gets POSITION_NONE, so the pager destroys it.
        return index == -1 ? POSITION_NONE : index;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null) {
            return super.getPageTitle(position);
        }

        // A null entry falls back to the default title. The titles array is shortened by
        // removeView together with the views, so positions stay aligned.
        return titles[position] != null ? titles[position] : super.getPageTitle(position);
    }


    public void setView(int index, View view) {
        // Only the upper bound is checked here; a negative index fails at the array store below.
        if (index >= views.length) {
            throw new IllegalArgumentException("position must be within the initial bounds!");
        }

        Preconditions.checkNotNull(view);
        views[index] = view;
        notifyDataSetChanged();
    }


    public View getView(int index) {
        return views[index];
    }


    public String getTitle(int index) {
        return titles[index];
    }


    public void removeView(int position) {
        views = without(views, position);

        if (titles != null) {
            titles = without(titles, position);
        }

        notifyDataSetChanged();
    }

    /**
     * Copies every element except the one at position into an array one shorter, keeping their
     * order. position must lie between 0 and length - 1; otherwise all elements are copied and the
     * last store overflows. An empty array fails when the shorter copy is made.
     */
    private static <T> T[] without(T[] array, int position) {
        T[] remaining = Arrays.copyOf(array, array.length - 1);
        int remainingIndex = 0;

        for (int i = 0; i < array.length; i++) {
            if (i != position) {
                remaining[remainingIndex] = array[i];
                remainingIndex++;
            }
        }

        return remaining;
    }
}
