/*
 * Renders a product's details as a compact vertical block: a grid of label and value rows for the
 * attributes that have a value, followed by an HTML-formatted description. The constructor
 * inflates the layout into this view and binds the two child views. setProduct must only run after
 * that, because it rebuilds the grid through addFeature and then fills or hides the description.
 */
package com.brivitro.android.product_stack;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.text.HtmlCompat;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;
import com.brivitro.android.entity.Product;
import com.brivitro.android.misc.TagHandler;

public class ProductDescriptionViewSmall extends LinearLayout {
    @BindView(R.id.offer_description)
    TextView description;
    @BindView(R.id.offer_features)
    ViewGroup featuresContainer;

    Product product;

    public ProductDescriptionViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout.inflate(context, R.layout.product_description_view_small, this);
        ButterKnife.bind(this);
    }

    public void setProduct(Product product) {
        // Skips the rebuild when a product with the same id is already shown, so repeated calls
        // keep the current rows. The product itself must not be null, because its id is read here.
        if (this.product != null && this.product.getId() == product.getId()) return;

        // Clears the previous product's rows first; without this, each new product would append
        // its rows below the old ones.
        featuresContainer.removeAllViews();

        this.product = product;

        // Rows appear in the order of these calls, and any attribute that is null or empty adds no
        // row.
        addFeature(R.string.brand, product.getBrandsConcat());
        addFeature(R.string.manufacturer_number, product.getManufacturerNumber());
        addFeature(R.string.ean, product.getEan());
        addFeature(R.string.size, product.getSize());
        addFeature(R.string.color, product.getColor());
        addFeature(R.string.amount, product.getAmount());
        addFeature(R.string.shipping, product.getShipping());


        // A null description clears and hides the text, so an earlier product's description is
        // not left shown.
        final @Nullable String descriptionText = product.getDescription();
        if (descriptionText != null) {
            description.setText(HtmlCompat.fromHtml(descriptionText, HtmlCompat.FROM_HTML_MODE_LEGACY, null, new TagHandler()));
            description.setVisibility(VISIBLE);
        } else {
            description.setText(null);
            description.setVisibility(GONE);
        }
    }

    /**
     * Appends two cells to the grid, a label and its value, so each call fills one row of a
     * two-column grid. The casts below need featuresContainer to be a GridLayout. Because the
     * parent is passed with attachToRoot false, the inflater creates that grid's layout params for
     * each cell.
     */
    private void addFeature(@StringRes int key, String value) {
        if (TextUtils.isEmpty(value))
            return;

        LayoutInflater inflater = LayoutInflater.from(getContext());

        TextView tv = (TextView) inflater.inflate(R.layout.text_view, featuresContainer, false);
        tv.setTextAppearance(R.style.Text_Tiny_MediumWeight);
        String text = getContext().getString(key);
        tv.setText(String.format("%s:", text));
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) tv.getLayoutParams();
        final float valueWidth = 120;
        // Fixes the label column at 120 dp, converted to pixels for the screen density; at density
        // 2.0 that is 240 px.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueWidth, getResources().getDisplayMetrics());
        tv.setLayoutParams(params);
        featuresContainer.addView(tv);


        tv = (TextView) inflater.inflate(R.layout.text_view, featuresContainer, false);
        tv.setTextAppearance(R.style.Text_Tiny);
        params = (GridLayout.LayoutParams) tv.getLayoutParams();
        // Zero width with FILL_HORIZONTAL makes the value cell take whatever width remains in the
        // row after the label column.
        params.width = 0;
        params.setGravity(Gravity.FILL_HORIZONTAL);
        tv.setLayoutParams(params);
        tv.setText(value);

        featuresContainer.addView(tv);

        featuresContainer.setVisibility(VISIBLE);
    }
}
