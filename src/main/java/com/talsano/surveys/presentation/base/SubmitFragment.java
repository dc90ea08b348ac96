/*
 * Base for the submit part of a survey point. A displayer sets the colour scheme and the listener
 * before the fragment is added, and once the view exists the subclass applies the scheme. A
 * subclass reports a submit through submitListener.
 */
package com.talsano.surveys.presentation.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;

/**
 * The lower part of a survey point, which submits it; the answer passed on may be null when the
 * content part holds the answers.
 */
public abstract class SubmitFragment extends Fragment {
    public interface SubmitListener {
        void onSubmit(SurveyAnswer answer);
    }

    /**
     * A no-op default, so a subclass can call it even when no displayer has set a listener.
     */
    protected SubmitListener submitListener = answer -> { };
    ThemeColorScheme colorScheme = new ThemeColorScheme();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyColorScheme(colorScheme);
    }

    protected abstract void applyColorScheme(ThemeColorScheme colorScheme);
}
