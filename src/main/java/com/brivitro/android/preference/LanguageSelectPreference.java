package com.brivitro.android.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.brivitro.android.R;
import com.brivitro.android.misc.Debounce;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Custom preference that allows selecting a language.
 * <p>
 * Each row holds a radio button; clicks are handled on the row itself.
 */
public class LanguageSelectPreference extends Preference {
    private OnLanguageSelectedListener languageSelectedListener;

    public LanguageSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutResource(R.layout.language_preference);
    }

    /**
     * Set listener for language selection
     *
     * @param languageSelectedListener
     *            listener of language change
     */
    public void setLanguageSelectedListener(OnLanguageSelectedListener languageSelectedListener) {
        this.languageSelectedListener = languageSelectedListener;
    }

    /**
     * Only changes the layout resource; the change is seen when the view is next bound.
     */
    public void setLanguageLayout(boolean englishEnabled) {
        if (englishEnabled) {
            setLayoutResource(R.layout.language_preference_en);
        } else {
            setLayoutResource(R.layout.language_preference);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // build a list of the radio buttons in the children of the root view of this preference
        final ViewGroup layout = (ViewGroup) holder.itemView;

        final List<RadioButton> radioButtonsInSameGroup = new ArrayList<>(layout.getChildCount());
        for (int i = 0; i < layout.getChildCount(); i++) {
            final ViewGroup child = (ViewGroup) layout.getChildAt(i);
            // grab language from tag
            final String language = (String) child.getTag();

            final RadioButton radioButton = child.findViewById(R.id.button);
            // The radio button ignores its own clicks so that the row listener alone decides the
            // checked state.
            radioButton.setClickable(false);
            radioButtonsInSameGroup.add(radioButton);

            child.setOnClickListener(Debounce.debounce(v -> {
                // A click on the row that is already selected does nothing and does not notify the
                // listener.
                if (radioButton.isChecked()) {
                    // already selected
                    return;
                }

                // The buttons do not sit in a RadioGroup, so the others are unchecked by hand to
                // keep one selected.
                for (RadioButton button : radioButtonsInSameGroup) {
                    button.setChecked(false);
                }
                radioButton.setChecked(true);

                if (languageSelectedListener != null) {
                    languageSelectedListener.onLanguageSelected(language);
                }
            }));

            // Only the initial check comes from the current default locale; if no tag matches,
            // nothing is checked.
            if (language.equals(Locale.getDefault().getLanguage())) {
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * Listener interface for language preference changes
     */
    public interface OnLanguageSelectedListener {
        /**
         * Called when a different language was set, i.e. when a new radio button
         * was checked.
         *
         * @param language
         *            selected language (see {@link Locale#getLanguage()})
         */
        void onLanguageSelected(String language);
    }
}
