/*
 * Places a round clickout or play icon over a link region of a brochure page. The constructor
 * sizes the button in one of two modes. In bigger-zone mode it starts at the small icon size and
 * is later stretched to the link area. Otherwise it is the icon size plus room for a pulse ring on
 * every side. setPositionMatrix maps the link's page-relative rectangle into parent coordinates
 * and centers the button there. The fade and pulse methods then change visibility and the icon
 * background.
 */
package com.brivitro.android.brochure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brivitro.android.R;
import com.brivitro.android.dagger.ComponentProvider;
import com.brivitro.android.entity.Brochure;
import com.brivitro.android.feature.Toggles;

import javax.inject.Inject;

@SuppressLint("ViewConstructor")
public final class BrochureClickoutButton extends FrameLayout {
    /**
     * A reused scratch rectangle, so positioning allocates nothing per call.
     */
    private final RectF tmpRect;
    private static int PULSE_RING_SIZE_DP = 6;
    private final int pulseRingSize;
    private final boolean isBiggerClickableZone;
    private final Brochure.PageList.Page.Link link;
    ImageView clickoutIconViewHolder;
    private FrameLayout.LayoutParams layoutParams;

    @Inject
    Toggles toggles;

    @SuppressLint("RtlHardcoded")
    public BrochureClickoutButton(@NonNull Context context, Brochure.PageList.Page.Link link, boolean isBiggerClickableZone) {
        super(context);

        this.link = link;
        this.isBiggerClickableZone = isBiggerClickableZone;
        this.tmpRect = new RectF();

        ComponentProvider.injectView(context, this);

        float scale = getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding. At density 2.0 this gives 6 * 2 + 0.5 = 12.5, truncated
        // to 12 px. At 2.625 it gives 16.25, truncated to 16 px.
        this.pulseRingSize = (int) (PULSE_RING_SIZE_DP * scale + 0.5f);

        int width, height;
        if(isBiggerClickableZone) {
            width = (int)(getResources().getDimension(R.dimen.brochure_clickout_icon_small_width) + 0.5f);
            height = (int)(getResources().getDimension(R.dimen.brochure_clickout_icon_small_height) + 0.5f);
        }
        else {
            // Adds the ring size on both sides. For example, with a 12 px ring the button is 24 px
            // wider than the icon, leaving the background oval room to grow.
            width = (int)(getResources().getDimension(R.dimen.brochure_clickout_icon_width) + 0.5f) + 2 * pulseRingSize;
            height = (int)(getResources().getDimension(R.dimen.brochure_clickout_icon_height) + 0.5f) + 2 * pulseRingSize;
        }

        addClickoutIcon(context, width, height);

        // In normal mode these params are kept and only their margins change in setPositionMatrix.
        layoutParams = new FrameLayout.LayoutParams(width, height);

        if(isBiggerClickableZone)
            setBackground(context.getResources().getDrawable(R.drawable.selector_brochure, null));
    }

    /**
     * The icon view fills the whole button. In normal mode its padding insets the image by the
     * ring size so the oval background can pulse around it.
     */
    private void addClickoutIcon(@NonNull Context context, int width, int height) {
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(width, height);
        ImageView clickoutIconViewHolder = new ImageView(context);
        clickoutIconViewHolder.setLayoutParams(iconParams);
        clickoutIconViewHolder.setId(generateViewId());

        this.clickoutIconViewHolder = clickoutIconViewHolder;

        if(isBiggerClickableZone) {
            clickoutIconViewHolder.setBackgroundResource(R.drawable.shape_oval_ci_primary);
            clickoutIconViewHolder.setImageResource(R.drawable.clickout_button_28dp);
        } else {
            clickoutIconViewHolder.setPadding(pulseRingSize, pulseRingSize, pulseRingSize, pulseRingSize);
            clickoutIconViewHolder.setBackgroundResource(R.drawable.shape_oval_ci_primary);
            clickoutIconViewHolder.setImageResource(R.drawable.clickout_button_36dp);
        }
        // CENTER shows the image at its own size, without scaling.
        clickoutIconViewHolder.setScaleType(ImageView.ScaleType.CENTER);
        addView(clickoutIconViewHolder);
    }

    public void setPositionMatrix(Matrix relParentPageFrameMat, Rect currentPageFrame) {
        final int pageFrameWidth = currentPageFrame.right - currentPageFrame.left;
        final int pageFrameHeight = currentPageFrame.bottom - currentPageFrame.top;
        // The link's left, top, width and height are used as fractions of the page frame. For a
        // frame from 0 to 1000 wide, left 0.2 and width 0.1 give 200 to 300.
        tmpRect.set(
                currentPageFrame.left + pageFrameWidth * link.getLeft(),
                currentPageFrame.top + pageFrameHeight * link.getTop(),
                currentPageFrame.left + pageFrameWidth * (link.getLeft() + link.getWidth()),
                currentPageFrame.top + pageFrameHeight * (link.getTop() + link.getHeight())
        );

        // The result is the axis-aligned bounds of the transformed rectangle, in the parent's
        // coordinates.
        relParentPageFrameMat.mapRect(tmpRect);

        if(isBiggerClickableZone) {
            // In bigger-zone mode the button covers the whole mapped link area, with sizes
            // truncated.
            int width = (int)(tmpRect.right - tmpRect.left);
            int height = (int)(tmpRect.bottom - tmpRect.top);
            layoutParams = new FrameLayout.LayoutParams(width, height);
        }

        // Centers the button on the link. With centerX 250.3 and width 100, this gives 250 - 50 =
        // 200.
        layoutParams.leftMargin = (int)(tmpRect.centerX() + 0.5f) - layoutParams.width/2;
        layoutParams.topMargin = (int)(tmpRect.centerY() + 0.5f) - layoutParams.height/2;
        setLayoutParams(layoutParams);
    }

    /**
     * Switches to the transparent image, using the play variant for video links.
     */
    public void setTransparentBackground() {
        if(isBiggerClickableZone) {
            clickoutIconViewHolder.setImageResource(link.isVideo() ? R.drawable.small_play_button_transparent : R.drawable.small_clickout_button_transparent);
        }
        else {
            clickoutIconViewHolder.setImageResource(link.isVideo() ? R.drawable.play_button_transparent_32dp : R.drawable.clickout_button_transparent_36dp);

        }
    }

    public void fadeIn() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Becomes visible when the animation starts, so the fade is seen.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    public void fadeOut() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set to GONE only once the fade ends, so it stays hidden afterwards.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    /**
     * Grows the oval background around the icon's drawable bounds by up to pulseRingSize and fades
     * its alpha from 40 toward 130. With value 0.5 and a 12 px ring, the oval extends 6 px out and
     * has alpha 85. It needs the image drawable to be set.
     */
    public void onPulseAnimationUpdate(float value) {
        Rect iconRect = clickoutIconViewHolder.getDrawable().getBounds();
        int horizontalPadding = (clickoutIconViewHolder.getLayoutParams().width - iconRect.width())/2;
        int verticalPadding = (clickoutIconViewHolder.getLayoutParams().height - iconRect.height())/2;
        int pulseRingPadding = (int) (pulseRingSize * value);
        clickoutIconViewHolder.getBackground().setAlpha((int) (90 * value) + 40);
        clickoutIconViewHolder.getBackground().setBounds(
                horizontalPadding - pulseRingPadding,
                verticalPadding - pulseRingPadding,
                horizontalPadding + iconRect.right + pulseRingPadding,
                verticalPadding + iconRect.bottom + pulseRingPadding);
    }
}
