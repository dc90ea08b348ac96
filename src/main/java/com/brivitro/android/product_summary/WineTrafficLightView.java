/*
 * A tappable row that shows a label, a kind title and a description that slides open and shut
 * below them, on a background picked by color name. setup or setupFallback fill the texts. Tapping
 * the top section toggles the row, and expand and collapse animate the description's layout height
 * between 0 and its measured full height. Both directions share the collapsed flag and the running
 * animator, so starting one cancels the other.
 */
package com.brivitro.android.product_summary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

import timber.log.Timber;

public class WineTrafficLightView extends FrameLayout {
    /**
     * Animation length in milliseconds for both directions.
     */
    private static final int DURATION = 200;

    @BindView(R.id.top_section) View topSection;
    @BindView(R.id.button) ImageView button;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.kind) TextView kind;
    @BindView(R.id.label) TextView label;

    /**
     * Starts true, so the first toggle expands.
     */
    private boolean collapsed = true;
    private ValueAnimator currentAnimation;

    public WineTrafficLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.wine_traffic_light_view, this);
        ButterKnife.bind(this);
        // Taps pass through Debounce.debounce before reaching toggle.
        topSection.setOnClickListener(Debounce.debounce((v) -> toggle()));
    }

    public void setup(String label, String description, String color, @StringRes int kind) {
        this.label.setText(label);
        this.kind.setText(kind);
        this.description.setText(description);
        setBackground(color);
    }

    public void setupFallback(@StringRes int description, @StringRes int kind) {
        this.label.setText(R.string.no_information);
        this.kind.setText(kind);
        this.description.setText(description);
        // The grey background marks missing data, and the label always reads no_information.
        setBackgroundResource(R.drawable.background_wine_traffic_light_grey);
    }

    public void toggle() {
        if (collapsed) {
            expand();
        } else {
            collapse();
        }
    }

    public void expand() {
        // If the row is already expanded there is nothing to do, so repeated calls do not restart
        // the animation.
        if (!collapsed) return;
        // Cancelling stops a running collapse from writing heights that would fight this
        // animation.
        if (currentAnimation != null) currentAnimation.cancel();

        // The full height is measured at the start, so text set earlier is included.
        currentAnimation = ValueAnimator.ofInt(0, getDescriptionHeight());
        currentAnimation.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = description.getLayoutParams();
            params.height = height;
            description.setLayoutParams(params);
        });
        currentAnimation.setInterpolator(new LinearInterpolator());
        currentAnimation.setDuration(DURATION);
        currentAnimation.start();

        button.setImageResource(R.drawable.ic_expand_less_white_24dp);
        // The flag flips at once, before the animation ends, so a quick second tap collapses from
        // the full height.
        collapsed = false;
    }

    public void collapse() {
        if (collapsed) return;
        if (currentAnimation != null) currentAnimation.cancel();

        // Animates from the full measured height down to 0, which hides the description.
        currentAnimation = ValueAnimator.ofInt(getDescriptionHeight(), 0);
        currentAnimation.addUpdateListener(animation -> {
            int height = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams params = description.getLayoutParams();
            params.height = height;
            description.setLayoutParams(params);
        });
        currentAnimation.setInterpolator(new LinearInterpolator());
        currentAnimation.setDuration(DURATION);
        currentAnimation.start();

        button.setImageResource(R.drawable.ic_expand_more_white_24dp);
        collapsed = true;
    }

    // measures the full height of the description text at its current width
    private int getDescriptionHeight() {
        // AT_MOST the existing width with an UNSPECIFIED height gives the height the wrapped text
        // needs, whatever the current animated layout height is.
        description.measure(MeasureSpec.makeMeasureSpec(description.getMeasuredWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return description.getMeasuredHeight();
    }

    private void setBackground(String color) {
        switch (color) {
            case "green":
                setBackgroundResource(R.drawable.background_wine_traffic_light_green);
                break;
            case "yellow":
                setBackgroundResource(R.drawable.background_wine_traffic_light_yellow);
                break;
            case "red":
                setBackgroundResource(R.drawable.background_wine_traffic_light_red);
                break;
            // Any other name, including one that differs only in letter case, just logs a warning
            // and keeps the current background.
            default:
                Timber.w("Color not defined: %s", color);
        }
    }
}
