/*
 * Builds a vertical form input in code, with a label above a field, and lets the form theme it,
 * flag errors on it and read its text. The scheme passed to applyColorScheme is kept, so setError
 * and clearError can switch the label between the accent and primary text colours.
 */
package com.talsano.surveys.widgets;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.theming.TalsanoInputBackgroundDrawable;

/**
 * A labelled text field of a survey form; an error turns the label into the accent colour.
 */
public class TalsanoInput extends LinearLayout {
    private final TextView label;
    private final EditText input;
    /**
     * A default scheme is used until applyColorScheme runs, so setError works even on an input
     * that was never themed.
     */
    private ThemeColorScheme colorScheme = new ThemeColorScheme();

    public TalsanoInput(Context context) {
        super(context);
        setOrientation(VERTICAL);
        label = new TextView(context);
        input = new EditText(context);
        addView(label);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabel(String text) {
        label.setText(text);
    }

    public void setHint(String hint) {
        input.setHint(hint);
    }

    public void setInputType(int type) {
        input.setInputType(type);
    }

    public void applyColorScheme(ThemeColorScheme colorScheme) {
        this.colorScheme = colorScheme;
        label.setTextColor(colorScheme.textPrimary);
        input.setTextColor(colorScheme.textSecondary);
        // A new background is made on each call, so it always follows the latest scheme.
        input.setBackground(new TalsanoInputBackgroundDrawable(getContext(), colorScheme));
    }

    public void setError() {
        label.setTextColor(colorScheme.accent);
    }

    public void clearError() {
        label.setTextColor(colorScheme.textPrimary);
    }

    public String getText() {
        // An empty field yields an empty string.
        return input.getText().toString();
    }
}
