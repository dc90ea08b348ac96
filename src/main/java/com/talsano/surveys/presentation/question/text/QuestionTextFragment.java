/*
 * Presents a text input for a free-text question, with a live character counter and a length cap,
 * and returns the typed text as the answer. onCreateView finds the views. onActivityCreated reads
 * the survey point from the arguments, takes the limit from its first answer or from a resource
 * default, installs a length filter and keeps the counter in step through a TextWatcher. getAnswer
 * reads the field's current text each time it is called.
 */
package com.talsano.surveys.presentation.question.text;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.theming.TalsanoInputBackgroundDrawable;

import java.util.Collections;
import java.util.List;

public class QuestionTextFragment extends ContentFragment {

    private EditText input;
    private View inputContainer;
    private TextView charCount;
    /**
     * Boxed so that a missing charLimit shows up as null before the resource default replaces it.
     * It is also the maximum shown in the counter.
     */
    private Integer maxInputLength;

    private SurveyQuestionSurveyPoint surveyPoint;

    public static QuestionTextFragment newInstance(SurveyQuestionSurveyPoint surveyPoint) {
        Bundle args = new Bundle();
        args.putParcelable("SURVEY_POINT", surveyPoint);

        QuestionTextFragment fragment = new QuestionTextFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_text, container, false);
        input = view.findViewById(R.id.talsano_text_input);
        inputContainer = view.findViewById(R.id.talsano_text_input_container);
        charCount = view.findViewById(R.id.talsano_char_count);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            surveyPoint = getArguments().getParcelable("SURVEY_POINT");
        }

        if (surveyPoint != null) {
            // Assumes the point has at least one answer; only the first answer's charLimit is
            // used.
            maxInputLength = surveyPoint.answers.get(0).charLimit;

            if (maxInputLength == null) {
                maxInputLength = getResources().getInteger(R.integer.talsano_default_max_input_length);
            }

            // The filter cuts off new input beyond the limit, whether typed or pasted.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});

            // Sets the counter once for whatever the field already holds, because the watcher
            // fires only on later edits. Example: with an empty field and a limit of 500, the
            // counter is formatted with 0 and 500.
            setCharCount(input.length());

            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit, so the counter follows typing, deleting and pasting.
                    setCharCount(s.length());
                }
            });
        }
    }

    @Override
    protected void applyColorScheme(ThemeColorScheme colorScheme) {
        charCount.setTextColor(colorScheme.textSecondary);

        input.setBackground(new TalsanoInputBackgroundDrawable(requireContext(), colorScheme));
        input.setTextColor(colorScheme.textSecondary);

        ((CardView) getView()).setCardBackgroundColor(colorScheme.backgroundSecondary);
        // The root, cast to CardView, and the inner container both get the secondary background.
        inputContainer.setBackgroundColor(colorScheme.backgroundSecondary);
    }

    private void setCharCount(int length) {
        // Called only after maxInputLength has been set in onActivityCreated. It formats
        // talsano_text_count with the current length and the limit.
        charCount.setText(getResources().getString(R.string.talsano_text_count, length, maxInputLength));
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        SurveyAnswer surveyAnswer = new SurveyAnswer();
        // Only content is set and questionAnswerId is left unset. An empty field gives an empty
        // string rather than no answer.
        surveyAnswer.content = input.getText().toString();
        return Collections.singletonList(surveyAnswer);
    }
}
