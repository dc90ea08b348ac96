/*
 * Builds a floating action button that fans a column of labelled entries upward from itself and
 * folds them back behind it. Entries come from inflateMenu or addMenuItem. Each is an inflated
 * view kept in items and parked with its icon centred on the button. show() animates each entry's
 * bottom margin and label width outward, and hide() reverses that. The chosen entry is tracked
 * through its label and icon selected state. Its icon is copied onto the button while the menu is
 * closed, and its id is what instance state saves. Listeners hear open and close changes and can
 * refuse a selection.
 */
package com.brivitro.android.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.AbsSavedState;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

import java.util.ArrayList;
import java.util.List;

public class FABMenu extends FrameLayout {
    private static final int DEFAULT_PADDING_DP = 16;
    private static final int ITEM_SPACING_DP = 16;
    private static final int LAST_ITEM_EXTRA_SPACING_DP = 8;

    /**
     * Kept in insertion order; show() stacks from the end of the list, so the entry added last
     * sits nearest the button.
     */
    private final List<Item> items = new ArrayList<>();
    private final FloatingActionButton fab;
    private final int itemSpacing;
    private final int lastItemExtraSpacing;
    /**
     * Widest natural width among the entries added so far. Every label expands to this width in
     * show(), so all entries line up at the same size.
     */
    private int currentItemWidth = 0;
    /**
     * Set by show() and cleared by hide(); both return early when it already has the wanted value.
     */
    private boolean active = false;
    private ColorStateList textColor;
    private ColorStateList backgroundColor;
    private OnMenuVisibilityChangedListener menuVisibilityChangedListener;
    private OnItemSelectedListener itemSelectedListener;
    /**
     * The set started last. It is cancelled before a new one starts, so an opening and a closing
     * animation never run together.
     */
    private Animator currentAnimator;

    public FABMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Dimensions are converted from dp to pixels once here, truncated to int.
        itemSpacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_SPACING_DP, dm);
        lastItemExtraSpacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LAST_ITEM_EXTRA_SPACING_DP, dm);

        final int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING_DP, dm);
        textColor = ContextCompat.getColorStateList(context, R.color.fab_menu_text_color);
        backgroundColor = ContextCompat.getColorStateList(context, R.color.fab_menu_background_color);

        fab = new FloatingActionButton(context);
        fab.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END | Gravity.CENTER_HORIZONTAL));
        fab.setOnClickListener(Debounce.debounce(250, view -> toggle()));
        fab.setImageTintList(ColorStateList.valueOf(0xffffffff));
        fab.setBackgroundTintList(backgroundColor);
        // Marked selected so the background state list resolves to its selected-state colour.
        fab.setSelected(true);
        // measure(0, 0) asks for the natural size with no constraints, so getMeasuredWidth/Height
        // have values before any layout pass. addMenuItem, show and hide read them.
        fab.measure(0, 0);

        addView(fab);

        // Lets entries and their shadows draw outside this layout and its padding.
        setClipChildren(false);
        setClipToPadding(false);
        setPadding(padding, padding, padding, padding);
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setMenuVisibilityChangedListener(FABMenu.OnMenuVisibilityChangedListener listener) {
        this.menuVisibilityChangedListener = listener;
    }

    public void toggle() {
        if (active) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
        if (active) return;
        active = true;

        if (menuVisibilityChangedListener != null)
            menuVisibilityChangedListener.onMenuVisibilityChanged(true);
        // The button shows a close icon while open; hide() puts the selected entry's icon back.
        fab.setImageResource(R.drawable.ic_clear_24dp);
        AnimatorSet set = new AnimatorSet();
        // Target for the entry nearest the button. Example: button 168 px, spacing 48, extra 24
        // gives 240. An entry 120 px tall then moves the next target to 240 + 120 + 48 = 408.
        int margin = fab.getMeasuredHeight() + itemSpacing + lastItemExtraSpacing;
        set.setDuration(120);

        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            // ObjectAnimator drives Item.setBottomMargin and TextView.setWidth through these
            // property names. The margin starts from its current value, so an open that interrupts
            // a close continues from where the entry is.
            final Animator marginAnimator = ObjectAnimator.ofInt(item, "bottomMargin", item.getBottomMargin(), margin);
            final Animator widthAnimator = ObjectAnimator.ofInt(item.label, "width", item.icon.getWidth(), currentItemWidth);
            // Each entry first slides up and then widens. The 120 ms duration applies to each
            // child animation, so each chain takes about 240 ms, and all entries run at the same
            // time.
            set.play(widthAnimator).after(marginAnimator);
            margin += item.view.getHeight() + itemSpacing;
        }

        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        currentAnimator = set;
        set.start();
    }

    public void hide() {
        if (!active) return;
        active = false;

        if (menuVisibilityChangedListener != null)
            menuVisibilityChangedListener.onMenuVisibilityChanged(false);
        AnimatorSet set = new AnimatorSet();
        // Target margin that centres each entry's icon vertically on the button.
        final int fabCenterYOffset = fab.getMeasuredHeight() / 2;
        set.setDuration(120);

        for (Item item : items) {
            Animator widthAnimator = ObjectAnimator.ofInt(item.label, "width", currentItemWidth, item.icon.getWidth());
            Animator marginAnimator = ObjectAnimator.ofInt(item, "bottomMargin", item.getBottomMargin(), (fabCenterYOffset - item.icon.getHeight() / 2));
            // Reverse order of show(): the label shrinks first, then the entry slides back behind
            // the button.
            set.play(marginAnimator).after(widthAnimator);

            if (item.label.isSelected()) {
                // The button gets its own drawable instance built from the selected entry's
                // constant state.
                fab.setImageDrawable(item.icon.getDrawable().mutate().getConstantState().newDrawable());
            }
        }

        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        currentAnimator = set;
        set.start();
    }

    public void inflateMenu(int menuRes) {
        // The PopupMenu only supplies a Menu object for MenuInflater to fill; it is never shown.
        PopupMenu popupMenu = new PopupMenu(getContext(), null);
        Menu fabMenu = popupMenu.getMenu();
        MenuInflater menuInflater = new MenuInflater(getContext());
        menuInflater.inflate(menuRes, fabMenu);

        for (int i = 0; i < fabMenu.size(); i++) {
            MenuItem item = fabMenu.getItem(i);
            addMenuItem(item.getItemId(), item.getTitle(), item.getIcon());
        }

        ensureSelectedItem();
    }

    public void setActiveItem(int menuItemId) {
        // -1 is what getSelectedItemId returns when nothing is selected, so restoring "none" keeps
        // the current marks.
        if (menuItemId == -1) {
            return;
        }

        for (Item item : items) {
            // Every entry's state is rewritten, which clears the previous choice. An id matching
            // no entry clears all marks and leaves the button icon unchanged.
            boolean selected = item.view.getId() == menuItemId;
            item.label.setSelected(selected);
            item.icon.setSelected(selected);

            if (selected) {
                fab.setImageDrawable(item.icon.getDrawable().mutate().getConstantState().newDrawable());
            }
        }
    }

    public void setTextColor(@ColorInt int textColor) {
        setTextColor(ColorStateList.valueOf(textColor));
    }

    /**
     * Overrides View.setBackgroundColor, so this layout's own background is never set here. Only
     * the entries are tinted; the button keeps the tint set in the constructor.
     */
    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        setBackgroundColor(ColorStateList.valueOf(backgroundColor));
    }

    public void setTextColor(ColorStateList textColor) {
        // Stored so entries added later pick up the same colours.
        this.textColor = textColor;

        for (Item item : items) {
            item.label.setTextColor(textColor);
            item.icon.setImageTintList(textColor);
        }
    }

    public void setBackgroundColor(ColorStateList backgroundColor) {
        this.backgroundColor = backgroundColor;

        for (Item item : items) {
            item.label.setBackgroundTintList(backgroundColor);
            item.icon.setBackgroundTintList(backgroundColor);
        }
    }

    public void addMenuItem(int id, CharSequence label, Drawable icon) {
        // Inflated with this as parent so the layout params resolve, but not attached yet.
        Item item = new Item(LayoutInflater.from(getContext()).inflate(R.layout.item_fab_menu_entry, this, false));
        // The menu id becomes the view id; setActiveItem and getSelectedItemId match on it.
        item.view.setId(id);
        item.view.setOnClickListener(Debounce.debounce((view) -> onItemSelected(id)));
        item.icon.setImageDrawable(icon);
        item.label.setText(label);

        if (textColor != null) {
            item.label.setTextColor(textColor);
            item.icon.setImageTintList(textColor);
        }

        if (backgroundColor != null) {
            item.label.setBackgroundTintList(backgroundColor);
            item.icon.setBackgroundTintList(backgroundColor);
        }

        items.add(item);

        item.view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END | Gravity.CENTER_HORIZONTAL));
        addView(item.view, this.getChildCount() - 2);
        item.view.measure(0, 0);

        // Example: entries measuring 300 and 420 px wide leave currentItemWidth at 420.
        if (currentItemWidth < item.view.getMeasuredWidth()) {
            currentItemWidth = item.view.getMeasuredWidth();
        }

        // Parks the entry with its icon centred on the button. Example: button 168 px and icon 120
        // px give 84 - 60 = 24.
        item.setBottomMargin(fab.getMeasuredHeight() / 2 - item.icon.getMeasuredWidth() / 2);
        item.setEndMargin(fab.getMeasuredWidth() / 2 - item.icon.getMeasuredHeight() / 2);
        // Collapsed width, matching the start value show() animates the label from.
        item.label.setWidth(item.icon.getWidth());
    }

    public int getSelectedItemId() {
        for (Item item : items) {
            if (item.label.isSelected()) {
                return item.view.getId();
            }
        }

        return -1;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState state = new SavedState(superState);
        // Only the selected id is persisted; the entries themselves must be added again by the
        // owner.
        state.selectedItemId = getSelectedItemId();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            final SavedState savedState = (SavedState)state;
            // Applied before super; it affects only entries that exist by the time state is
            // restored.
            setActiveItem(savedState.selectedItemId);
            super.onRestoreInstanceState(savedState.getSuperState());
        } else if (state instanceof AbsSavedState) {
            super.onRestoreInstanceState(state);
        }
    }

    private void ensureSelectedItem() {
        for (Item item : items) {
            if (item.label.isSelected()) {
                // active item found
                return;
            }
        }

        // With no entries, nothing is selected and getSelectedItemId stays -1.
        if (!items.isEmpty()) {
            setActiveItem(items.get(0).view.getId());
        }
    }

    private void onItemSelected(int itemId) {
        // With no listener the choice is accepted. A listener returning false leaves the selection
        // and the open menu as they are.
        boolean active = itemSelectedListener == null || itemSelectedListener.onItemSelected(itemId);

        if (active) {
            setActiveItem(itemId);
            hide();
        }
    }

    public interface OnItemSelectedListener {
        boolean onItemSelected(int itemId);
    }

    public interface OnMenuVisibilityChangedListener {
        void onMenuVisibilityChanged(boolean isVisible);
    }

    private static class Item {
        public final View view;
        public final ImageView icon;
        public final TextView label;

        public Item(View view) {
            this.view = view;
            this.icon = view.findViewById(R.id.icon);
            this.label = view.findViewById(R.id.label);
        }

        public int getBottomMargin() {
            // The cast holds because FrameLayout.LayoutParams extends MarginLayoutParams. The
            // value is the start point for both animations.
            return ((MarginLayoutParams)view.getLayoutParams()).bottomMargin;
        }

        public void setBottomMargin(int margin) {
            MarginLayoutParams layoutParams = (MarginLayoutParams)view.getLayoutParams();
            layoutParams.bottomMargin = margin;
            // Reassigning the params requests a new layout; the margin animator calls this on
            // every frame.
            view.setLayoutParams(layoutParams);
        }

        public void setEndMargin(int margin) {
            MarginLayoutParams layoutParams = (MarginLayoutParams)view.getLayoutParams();
            layoutParams.setMarginEnd(margin);
            view.setLayoutParams(layoutParams);
        }
    }

    private static class SavedState extends BaseSavedState {
        int selectedItemId;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Must read fields in the same order writeToParcel writes them.
            this.selectedItemId = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.selectedItemId);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
