/*
 * Shows a card listing short text entries, each a TextView with a thumb-up, thumb-down or info
 * icon at its start. Callers empty it with clear() and then append entries one at a time, and
 * entries appear in call order.
 */
package com.brivitro.android.product_summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivitro.android.R;

public class RedactionalContentView extends CardView {
    @BindView(R.id.items) ViewGroup items;

    public RedactionalContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.inflate(context, R.layout.redactional_content_view, this);
        ButterKnife.bind(this);
    }

    public void clear() {
        items.removeAllViews();
    }

    public void addPositive(String text) {
        add(text, R.drawable.ic_thumb_up_24dp);
    }

    public void addSpecial(String text) {
        add(text, R.drawable.ic_info_blue_24dp);
    }

    public void addNegative(String text) {
        add(text, R.drawable.ic_thumb_down_24dp);
    }

    /**
     * Inflating with items as root attaches the new item and returns items, not the item. The item
     * layout's root must be a TextView or the cast below throws.
     */
    private void add(String text, @DrawableRes int icon) {
        FrameLayout.inflate(getContext(), R.layout.item_redactional_content, items);
        // the newly inflated item is the last child
        TextView item = (TextView) items.getChildAt(items.getChildCount() - 1);
        item.setText(text);
        // The icon goes on the left side at its own intrinsic size; the zeros leave the other
        // three sides without a drawable.
        item.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }
}
