/*
 * A white panel that shows related brochures in a grid and slides vertically by one display
 * height. show places it below the screen, makes it visible and animates it up. hide animates it
 * down and sets it GONE only when the animation ends, and the close view calls hide. The caller
 * supplies the list's adapter through setBrochures.
 */
package com.brivitro.android.offer_collection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.brochure.RelatedBrochuresAdapter;

public class RelatedBrochuresView extends FrameLayout {
    /**
     * Platform short animation duration in milliseconds, shared by show and hide.
     */
    @BindInt(android.R.integer.config_shortAnimTime) int animationTime;
    @BindView(R.id.related_brochures_list) RecyclerView relatedBrochures;
    @BindView(R.id.close) View close;

    /**
     * Only the two-argument constructor exists, so the view can be created from XML or with
     * explicit attrs.
     */
    public RelatedBrochuresView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.offer_collection_related_brochures_view, this);
        ButterKnife.bind(this);

        // Column count comes from an integer resource, so it can differ per resource
        // configuration.
        relatedBrochures.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.grid_offers_column_count)));
        // Takes the list out of nested scrolling with any scrolling parent.
        relatedBrochures.setNestedScrollingEnabled(false);

        close.setOnClickListener(view -> hide());
        setBackgroundColor(Color.WHITE);
    }

    public void setBrochures(RelatedBrochuresAdapter relatedBrochuresAdapter) {
        relatedBrochures.setAdapter(relatedBrochuresAdapter);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // Ignored when already visible, so repeated calls do not restart the slide-in.
        if (isVisible()) return;

        // Starts one display height below its resting place, for example 1920px down on a
        // 1920px-tall display.
        setTranslationY(getResources().getDisplayMetrics().heightPixels);
        setVisibility(VISIBLE);

        // Posting defers the animation until after the visibility change is processed. Clearing
        // the listener removes the GONE listener a previous hide left on the shared animator;
        // without that, the slide-in would end by hiding the view.
        post(() ->  animate()
                .translationY(0)
                .setDuration(animationTime)
                .setListener(null)
                .start());
    }

    public void hide() {
        // Visibility stays VISIBLE while sliding out, so isVisible is true until the animation
        // ends.
        if (!isVisible()) return;

        animate()
                .translationY(getResources().getDisplayMetrics().heightPixels)
                .setDuration(animationTime)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Setting GONE only here keeps the view visible during the slide-out
                        // animation.
                        setVisibility(GONE);
                    }
                })
                .start();
    }
}
