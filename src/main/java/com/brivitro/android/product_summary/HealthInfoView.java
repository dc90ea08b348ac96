/*
 * A fixed-height card that shows an icon, a header and a source line. Its content comes from style
 * attributes when it is built and from the setters afterwards. A click on the card is debounced
 * and passed to the optional listener with the stored source URL, which may be null.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

public class HealthInfoView extends CardView {
    private static final int HEIGHT_DP = 72;

    @BindView(R.id.image) ImageView image;
    @BindView(R.id.header) TextView header;
    @BindView(R.id.source) TextView source;

    /**
     * Pixel height, set once in the constructor and forced on every measure pass.
     */
    private final int height;

    private String sourceUrl;
    @Nullable private OnClickListener clickListener;

    public HealthInfoView(Context context) {
        this(context, null);
    }

    public HealthInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.healthInfoViewStyle);
    }

    public HealthInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.health_info_view, this);

        // Binding must follow the inflate, since the views it looks up exist only after the layout
        // is added to this card.
        ButterKnife.bind(this);

        // styleable indices: 0 header, 1 image, 2 source, 3 source url
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HealthInfoView, defStyleAttr, R.style.HealthInfoView);
        // The indices follow the order noted above. A missing attribute gives 0 for the resource
        // ids and null for the URL.
        setImage(a.getResourceId(1, 0));
        setHeader(a.getResourceId(0, 0));
        setSource(a.getResourceId(2, 0));
        setSourceUrl(a.getString(3));
        // The TypedArray is returned to its pool here and must not be read afterwards.
        a.recycle();

        // 72dp to px
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DP, getResources().getDisplayMetrics());

        // The listener field is read at click time, so setClickListener can come after
        // construction, and passing null silences clicks.
        setOnClickListener(Debounce.debounce(view -> {
            if (clickListener != null) {
                clickListener.onClick(sourceUrl);
            }
        }));
    }

    public void setClickListener(@Nullable OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setImage(@DrawableRes int image) {
        this.image.setImageResource(image);
    }

    public void setHeader(@StringRes int header) {
        this.header.setText(header);
    }

    public void setSource(@StringRes int source) {
        this.source.setText(source);
    }

    public void setSourceUrl(@Nullable String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured as the parent asks, but the height spec is replaced with an EXACTLY
        // spec of height. For example, 72dp becomes 216px at a density of 3.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    interface OnClickListener {
        void onClick(@Nullable String source);
    }
}
