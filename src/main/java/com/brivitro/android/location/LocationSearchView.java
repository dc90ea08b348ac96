/*
 * Single-line text field for typing a location. It shows a search icon on the left and, on the
 * right, a clear icon while text is present or a flag icon while the field is empty. Each text
 * change is passed to an optional Filter and refreshes the icons, which also arms or disarms
 * tap-to-clear in onTouchEvent. Pressing Done or Enter hands the non-empty typed text to the
 * accept listener.
 */
package com.brivitro.android.location;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.brivitro.android.R;

public class LocationSearchView extends AppCompatEditText implements TextView.OnEditorActionListener {
    private Filter filter;
    private OnAcceptSuggestionListener acceptSuggestionListener;
    private OnClearIconClickListener clearIconClickListener;

    public LocationSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public LocationSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Icons are set first, so the right drawable already exists when the first touch arrives.
        updateIcons();
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.text_view_icon_padding));
        // Done is the IME action that onEditorAction checks for. Select-all on focus makes a new
        // query replace the old text.
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setSelectAllOnFocus(true);
        setMaxLines(1);
        setHorizontallyScrolling(true);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        setHint(R.string.enter_location);
        setHintTextColor(getResources().getColor(R.color.hint_text_color, null));
        setOnEditorActionListener(this);
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setAcceptSuggestionListener(OnAcceptSuggestionListener listener) {
        this.acceptSuggestionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Index 2 of the compound drawables is the right one, which updateIcons always sets.
            // For example, width 400, icon width 48 and right padding 16 give a clear zone from x
            // 336 to 416. A tap there clears the field only while text exists, because the
            // listener is null when the field is empty.
            Drawable clearDrawable = getCompoundDrawables()[2];
            // Compares the touch X in view coordinates with the view's right edge in view coordinates.
            // A hit near the right icon counts as a clear tap.
            if (event.getX() >= (LocationSearchView.this.getWidth() - clearDrawable.getBounds().width() - getPaddingRight()) && event.getX() <= (LocationSearchView.this.getWidth() + getPaddingRight())) {
                if (clearIconClickListener != null) {
                    clearIconClickListener.onClick();
                }
            }
        }
        // The touch is still passed on, so the base class handles focus and the cursor as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Enter is checked only when a key event exists, because an editor action can arrive with
        // a null event.
        if (acceptSuggestionListener != null && (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            String typedString = view.getText().toString();
            if (!TextUtils.isEmpty(typedString)) {
                acceptSuggestionListener.onAcceptSuggestion(typedString);
            }
        }
        // Returning true consumes every editor action, even with no listener or empty text, so the
        // default handling for the action does not run.
        return true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Filter.filter does its filtering off the main thread and publishes the results later.
        if (filter != null) filter.filter(text);
        updateIcons();
    }

    private void updateIcons() {
        if (!TextUtils.isEmpty(getText().toString())) {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_24dp, 0, R.drawable.ic_clear_grey_24dp, 0);
            // The clear action empties the text. That calls onTextChanged again, which switches
            // back to the flag icon and removes the clear listener.
            setClearIconClickListener(() -> setText(""));
        } else {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search_24dp, 0, R.drawable.flag_24dp, 0);
            setClearIconClickListener(null);
        }
    }

    private void setClearIconClickListener(OnClearIconClickListener listener) {
        this.clearIconClickListener = listener;
    }

    private interface OnClearIconClickListener {
        void onClick();
    }

    /**
     * Receives the typed text, never empty, when the user confirms with Done or Enter.
     */
    public interface OnAcceptSuggestionListener {
        void onAcceptSuggestion(String suggestion);
    }
}
