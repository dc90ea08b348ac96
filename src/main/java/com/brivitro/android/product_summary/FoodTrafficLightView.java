/*
 * Two-sided card showing sugar, fat, saturated fat and sodium values, each with a coloured bar.
 * The info icon flips it to the back and the close icon flips it to the front. A show-details
 * button on either side forwards to one optional listener. setData formats each value with a
 * German locale and maps each colour string to a green, yellow or red drawable.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;
import com.brivitro.android.widget.FlipAnimation;

import java.util.Locale;

import timber.log.Timber;

public class FoodTrafficLightView extends FrameLayout {
    /**
     * Duration of each flip in milliseconds.
     */
    private static final int ANIMATION_TIME = 200;

    @BindView(R.id.food_traffic_light_front) View front;
    @BindView(R.id.food_traffic_light_back) View back;

    @BindView(R.id.food_traffic_light_info_icon) View infoIcon;
    @BindView(R.id.food_traffic_light_close_icon) View closeIcon;
    @BindView(R.id.food_traffic_light_show_details_front) View frontShowDetailsButton;
    @BindView(R.id.food_traffic_light_show_details_back) View backShowDetailsButton;

    @BindView(R.id.food_traffic_light_sugar_bar) View sugarBar;
    @BindView(R.id.food_traffic_light_sugar) TextView sugar;
    @BindView(R.id.food_traffic_light_fat_bar) View fatBar;
    @BindView(R.id.food_traffic_light_fat) TextView fat;
    @BindView(R.id.food_traffic_light_saturated_fat_bar) View saturatedFatBar;
    @BindView(R.id.food_traffic_light_saturated_fat) TextView saturatedFat;
    @BindView(R.id.food_traffic_light_sodium_bar) View sodiumBar;
    @BindView(R.id.food_traffic_light_sodium) TextView sodium;

    @BindDrawable(R.drawable.background_food_traffic_light_green) Drawable greenBar;
    @BindDrawable(R.drawable.background_food_traffic_light_yellow) Drawable yellowBar;
    @BindDrawable(R.drawable.background_food_traffic_light_red) Drawable redBar;

    private final FlipAnimation forwardFlip;
    /**
     * Both animations run over the same front and back views; this one is reversed once in the
     * constructor so it plays the opposite way.
     */
    private final FlipAnimation backFlip;

    private OnShowDetailsClickListener showDetailsClickListener;

    public FoodTrafficLightView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.food_traffic_light_view, this);
        ButterKnife.bind(this);

        forwardFlip = new FlipAnimation(front, back);
        forwardFlip.setDuration(ANIMATION_TIME);

        backFlip = new FlipAnimation(front, back);
        backFlip.setDuration(ANIMATION_TIME);
        backFlip.reverse();

        infoIcon.setOnClickListener(Debounce.debounce(v -> forwardFlip.startAnimation()));
        closeIcon.setOnClickListener(Debounce.debounce(v -> backFlip.startAnimation()));
        frontShowDetailsButton.setOnClickListener(Debounce.debounce(v -> onShowDetailsClick()));
        backShowDetailsButton.setOnClickListener(Debounce.debounce(v -> onShowDetailsClick()));
    }

    /**
     * Replaces any earlier listener; it may be null, and show-details clicks are then ignored.
     */
    public void setShowDetailsClickListener(OnShowDetailsClickListener showDetailsClickListener) {
        this.showDetailsClickListener = showDetailsClickListener;
    }

    /**
     * Each colour string must be non-null, since switching on a null String throws
     * NullPointerException.
     */
    public void setData(ProductSummary.Entity.Product.FoodTrafficLight foodTrafficLight) {
        setValue(sugar, foodTrafficLight.sugar);
        setValue(fat, foodTrafficLight.fat);
        setValue(saturatedFat, foodTrafficLight.saturatedFat);
        setValue(sodium, foodTrafficLight.sodium);

        setColor(sugarBar, foodTrafficLight.sugarColor);
        setColor(fatBar, foodTrafficLight.fatColor);
        setColor(saturatedFatBar, foodTrafficLight.saturatedFatColor);
        setColor(sodiumBar, foodTrafficLight.sodiumColor);
    }

    private void setValue(TextView view, String value) {
        // Always uses the German locale, whatever the device locale is.
        view.setText(ProductStringFormatter.INSTANCE.getNutritionFacts(Locale.GERMAN, value));
    }

    /**
     * Matching is exact and case-sensitive. Any other value, such as "Red" or an empty string,
     * only logs and leaves the bar's previous background in place.
     */
    private void setColor(View view, String color) {
        switch (color) {
            case "yellow":
                view.setBackground(yellowBar);
                break;
            case "red":
                view.setBackground(redBar);
                break;
            case "green":
                view.setBackground(greenBar);
                break;
            default:
                Timber.d("Unknown bar color %s", color);
                break;
        }
    }

    private void onShowDetailsClick() {
        if (showDetailsClickListener != null) {
            showDetailsClickListener.onShowDetailsClick();
        }
    }

    /**
     * Single callback for both show-details buttons, so the receiver cannot tell which side was
     * clicked.
     */
    interface OnShowDetailsClickListener {
        void onShowDetailsClick();
    }
}
