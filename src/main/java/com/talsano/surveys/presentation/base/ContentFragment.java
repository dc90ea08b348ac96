/*
 * Base for a point's answer area, giving subclasses three hooks: colouring, input validation,
 * which accepts everything unless overridden, and an optional answer list.
 */
package com.talsano.surveys.presentation.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;

import java.util.List;

/**
 * The upper part of a survey point, where the answer is given. The colour scheme is applied as
 * soon as the view exists, before subclasses continue in onViewCreated.
 */
public abstract class ContentFragment extends Fragment {
    public interface ErrorDisplayer {
        void displayError(Context context, String message);
    }

    /**
     * Defaults to a long Toast; it is protected, so a subclass can replace how errors are shown.
     */
    protected ErrorDisplayer errorDisplayer =
            (context, message) -> Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    ThemeColorScheme colorScheme = new ThemeColorScheme();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Subclasses that override onViewCreated must call super, or their colours are never
        // applied.
        super.onViewCreated(view, savedInstanceState);
        applyColorScheme(colorScheme);
    }

    protected abstract void applyColorScheme(ThemeColorScheme colorScheme);

    public boolean validateAnswer() {
        return true;
    }

    /** The answers given here, or null when the submit part gives the answer. */
    public List<SurveyAnswer> getAnswer() {
        return null;
    }
}
