/*
 * A horizontal bar of four text tabs plus a separate "next" view, loaded from a layout resource.
 * Tapping a tab first marks it selected, recolouring all four tabs, and then calls the listener
 * registered for it. The next view only calls its listener. A shown flag keeps the slide in and
 * out from restarting an animation that is already under way.
 */
package com.brivitro.android.brochure;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

/**
 * Bottom bar of the brochure screen: tabs for the pages, the brochure's stores on the map, the page overview
 * and the related brochures, and the button to the next brochure. A tab marks itself selected when tapped;
 * selectPages and selectRelated only mark. The bar slides out while a page is zoomed or dragged and back in on
 * a tap.
 */
public class BrochureTabbar extends LinearLayout {
    /**
     * Length of the slide animation in milliseconds.
     */
    private static final int SLIDE_DURATION = 200;

    /**
     * Public so that callers can reach the next view directly; it is not one of the four tabs and
     * is never marked selected.
     */
    public final View next;

    private final TextView pages;
    private final TextView storemap;
    private final TextView overview;
    private final TextView related;
    private final int selectedColor;
    private final int unselectedColor;

    private OnSelectedListener pagesSelectedListener;
    private OnSelectedListener storemapSelectedListener;
    private OnSelectedListener overviewSelectedListener;
    private OnSelectedListener relatedSelectedListener;
    private OnSelectedListener nextSelectedListener;
    /**
     * Tracks where the bar should end up rather than its current position, which may still be in
     * mid-animation.
     */
    private boolean shown = true;

    public BrochureTabbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white, null));
        // 56 dp converted to pixels for the current screen, e.g. 112 px at a density of 2.0.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics()));
        inflate(context, R.layout.brochure_tabbar, this);

        selectedColor = getResources().getColor(R.color.ci_primary, null);
        unselectedColor = getResources().getColor(R.color.ci_grey_dark, null);

        pages = findViewById(R.id.tabbar_pages);
        storemap = findViewById(R.id.tabbar_storemap);
        overview = findViewById(R.id.tabbar_overview);
        related = findViewById(R.id.tabbar_related);
        next = findViewById(R.id.tabbar_next);

        // A listener that is still null when a tab is tapped is allowed: the tab gets marked and
        // nothing else happens.
        pages.setOnClickListener(Debounce.debounce(v -> onTabClick(pages, pagesSelectedListener)));
        storemap.setOnClickListener(Debounce.debounce(v -> onTabClick(storemap, storemapSelectedListener)));
        overview.setOnClickListener(Debounce.debounce(v -> onTabClick(overview, overviewSelectedListener)));
        related.setOnClickListener(Debounce.debounce(v -> onTabClick(related, relatedSelectedListener)));
        next.setOnClickListener(Debounce.debounce(v -> {
            if (nextSelectedListener != null) nextSelectedListener.onSelected();
        }));

        // The pages tab starts selected.
        select(pages);
    }

    public void setOnPagesSelectedListener(OnSelectedListener listener) {
        pagesSelectedListener = listener;
    }

    public void setOnStoremapSelectedListener(OnSelectedListener listener) {
        storemapSelectedListener = listener;
    }

    public void setOnOverviewSelectedListener(OnSelectedListener listener) {
        overviewSelectedListener = listener;
    }

    public void setRelatedSelectedListener(OnSelectedListener listener) {
        relatedSelectedListener = listener;
    }

    public void setNextSelectedListener(OnSelectedListener listener) {
        nextSelectedListener = listener;
    }

    public void selectPages() {
        select(pages);
    }

    public void selectRelated() {
        select(related);
    }

    /**
     * The tabs take taps only while the bar is enabled, i.e. once a brochure is loaded.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // LinearLayout does not pass setEnabled on to its children, so the loop does it for each
        // tab and for next.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void show() {
        if (!shown) {
            shown = true;
            animate().translationY(0).setDuration(SLIDE_DURATION);
        }
    }

    public void hide() {
        if (shown) {
            shown = false;
            // Moves the bar down by its own height, so it slides fully below its resting place.
            animate().translationY(getHeight()).setDuration(SLIDE_DURATION);
        }
    }

    /**
     * Shows the bar at once, without sliding it in.
     */
    public void showHard() {
        // Any running slide is cancelled first; otherwise it would keep animating and overwrite
        // the translation set here.
        animate().cancel();
        setTranslationY(0);
        shown = true;
    }

    private void onTabClick(TextView tab, OnSelectedListener listener) {
        select(tab);
        if (listener != null) listener.onSelected();
    }

    private void select(TextView tab) {
        // The tab passed in is the only one marked selected. Every other tab is unselected and
        // gets the unselected colour.
        for (TextView t : new TextView[]{pages, storemap, overview, related}) {
            t.setSelected(t == tab);
            t.setTextColor(t == tab ? selectedColor : unselectedColor);
        }
    }

    public interface OnSelectedListener {
        void onSelected();
    }
}
