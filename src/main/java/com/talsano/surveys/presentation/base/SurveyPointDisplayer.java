/*
 * Base for showing one survey point. A subclass may supply a content fragment, may replace the
 * default submit button, and decides from the submitted answers which point comes next. show()
 * puts both fragments in their containers in one transaction and routes the submit listener back
 * to this displayer. The displayer then validates the content part, gathers its answers and passes
 * the resolved action to the display engine.
 */
package com.talsano.surveys.presentation.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;

import java.util.List;

/**
 * Shows one survey point as a content part and a submit part, and hands what is submitted to the
 * display engine once the content part accepts it.
 */
public abstract class SurveyPointDisplayer<T extends SurveyPoint> {
    protected final T surveyPoint;
    protected final DisplayEngine displayEngine;

    public SurveyPointDisplayer(T surveyPoint, DisplayEngine displayEngine) {
        this.surveyPoint = surveyPoint;
        this.displayEngine = displayEngine;
    }

    /**
     * Null by default, meaning the point has no content part; show() then empties the content
     * container.
     */
    protected ContentFragment prepareContentFragment() {
        return null;
    }

    protected SubmitFragment prepareSubmitFragment(Context context) {
        return DefaultSubmitFragment.newInstance(context.getString(R.string.talsano_submit));
    }

    protected abstract SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> allAnswers);

    public abstract DisplayConfiguration getDisplayConfiguration();

    public T getSurveyPoint() {
        return surveyPoint;
    }

    /**
     * Replaces whatever the two containers hold with this point's parts.
     */
    public void show(FragmentActivity activity, int contentContainerId, int submitContainerId, ThemeColorScheme colorScheme) {
        ContentFragment content = prepareContentFragment();
        SubmitFragment submit = prepareSubmitFragment(activity);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Looked up before the transaction, so that a point without content removes the previous
        // point's content fragment rather than leaving it in place.
        Fragment oldContent = activity.getSupportFragmentManager().findFragmentById(contentContainerId);
        if (content != null) {
            content.colorScheme = colorScheme;
            transaction.replace(contentContainerId, content);
        } else if (oldContent != null) {
            transaction.remove(oldContent);
        }
        submit.colorScheme = colorScheme;
        // The lambda captures this call's content fragment, so validation and answers come from
        // the fragment shown together with this submit part.
        submit.submitListener = answer -> onSubmit(content, answer);
        transaction.replace(submitContainerId, submit);
        // Executed synchronously, so both fragments are attached by the time show() returns.
        transaction.commitNow();
    }

    private void onSubmit(ContentFragment content, SurveyAnswer answer) {
        // When validation fails the submit is dropped: the engine hears nothing and the same point
        // stays on screen.
        if (content != null && !content.validateAnswer()) {
            return;
        }
        // Null when there is no content part, so resolveAnswerAction then has only the submit
        // part's answer to work with.
        List<SurveyAnswer> answers = content != null ? content.getAnswer() : null;
        displayEngine.onAnswerAction(resolveAnswerAction(answer, answers));
    }
}
