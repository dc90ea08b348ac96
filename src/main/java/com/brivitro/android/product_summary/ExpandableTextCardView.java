/*
 * Card that clips its text to a fixed collapsed height with a fade overlay and a toggle icon, and
 * animates between collapsed and full height. Each setText recomputes whether the text is taller
 * than the collapsed height and resets to collapsed. expand and collapse act only when the text is
 * expandable and the state differs, and they cancel any running animation first.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.widget.HeightAnimation;

public class ExpandableTextCardView extends CardView {
    /**
     * Converted to pixels once in the constructor using display density; at density 2.0 this
     * becomes 248 px.
     */
    private static final int COLLAPSED_TEXT_HEIGHT_DP = 124;

    @BindView(R.id.content) TextView content;
    @BindView(R.id.fade_out) View fadeOut;
    @BindView(R.id.toggle) ImageView toggle;

    private final int collapsedTextHeight;
    /**
     * The layout's bottom padding, kept so it can be restored when text becomes expandable after
     * short text set it to zero.
     */
    private final int expandableTextPadding;

    private boolean collapsed = true;
    private boolean expandable = false;
    private Animation currentAnimation;

    public ExpandableTextCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.expandable_text_card_view, this);
        // Binding must come before the following lines, which all use the bound views.
        ButterKnife.bind(this);

        toggle.setOnClickListener(Debounce.debounce(v -> toggle()));

        collapsedTextHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, COLLAPSED_TEXT_HEIGHT_DP,
                getResources().getDisplayMetrics());
        expandableTextPadding = content.getPaddingBottom();

        // Evaluates the text from the layout so the state is consistent before any setText call.
        updateExpandable();
    }

    public void setText(CharSequence text) {
        content.setText(text);
        updateExpandable();
    }

    public void toggle() {
        if (collapsed) {
            expand();
        } else {
            collapse();
        }
    }

    public void expand() {
        if (expandable && collapsed) {
            if (currentAnimation != null) {
                currentAnimation.cancel();
            }

            int fullHeight = HeightAnimation.getFullTextHeight(content);
            // Animates from the collapsed height by the difference to the full height, ending at
            // WRAP_CONTENT. The callback swaps the icon to expand-less and hides the fade.
            // collapsed flips immediately, so a second toggle during the animation reverses
            // direction.
            currentAnimation = HeightAnimation.animate(content, collapsedTextHeight, fullHeight-collapsedTextHeight,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false,
                    () -> {
                        toggle.setImageResource(R.drawable.ic_expand_less_grey600_24dp);
                        fadeOut.setVisibility(GONE);
                    });
            collapsed = false;
        }
    }

    public void collapse() {
        if (expandable && !collapsed) {
            if (currentAnimation != null) {
                currentAnimation.cancel();
            }

            // The delta is taken from the current measured height rather than the full text
            // height. The callback restores the expand icon and the fade.
            currentAnimation = HeightAnimation.animate(content, collapsedTextHeight,
                    content.getMeasuredHeight()-collapsedTextHeight,
                    collapsedTextHeight, true, () -> {
                        toggle.setImageResource(R.drawable.ic_expand_more_grey600_24dp);
                        fadeOut.setVisibility(VISIBLE);
                    });
            collapsed = true;
        }
    }

    private void updateExpandable() {
        // Forces collapsed whatever the prior state, so a text change while expanded snaps back to
        // the collapsed layout without animation.
        collapsed = true;
        expandable = (HeightAnimation.getFullTextHeight(content) > collapsedTextHeight);

        fadeOut.setVisibility(expandable ? VISIBLE : GONE);
        toggle.setVisibility(expandable ? VISIBLE : GONE);
        toggle.setImageResource(R.drawable.ic_expand_more_grey600_24dp);
        // Short text gets zero bottom padding; expandable text gets the padding saved at
        // construction.
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(),
                expandable ? expandableTextPadding : 0);

        ViewGroup.LayoutParams p = content.getLayoutParams();
        // Example: collapsed 248 px and full text 300 px make the view expandable with its height
        // pinned at 248. A full text of 200 px gives WRAP_CONTENT with toggle and fade hidden.
        p.height = expandable ? collapsedTextHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(p);
    }
}
