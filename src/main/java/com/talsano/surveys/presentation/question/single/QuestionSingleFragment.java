/*
 * Screen content for a single-choice question. newInstance stores the survey point in the
 * arguments, and onViewCreated reads it back, builds the adapter from the option list and attaches
 * it; onDestroyView drops the view and listener references. validateAnswer requires a selected
 * option, and getAnswer then wraps that option's id and comment as the only answer.
 */
package com.talsano.surveys.presentation.question.single;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.question.QuestionOptionsShuffler;

import java.util.Collections;
import java.util.List;

public class QuestionSingleFragment extends ContentFragment {

    private SurveyQuestionSurveyPoint surveyPoint;
    private QuestionSingleAdapter adapter;
    private RecyclerView options;
    private ThemeColorScheme colorScheme;

    public static QuestionSingleFragment newInstance(SurveyQuestionSurveyPoint surveyPoint) {
        Bundle args = new Bundle();
        args.putParcelable("SURVEY_POINT", surveyPoint);
        QuestionSingleFragment fragment = new QuestionSingleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_singlechoice, container, false);
        options = view.findViewById(R.id.options);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            surveyPoint = getArguments().getParcelable("SURVEY_POINT");
        }
        if (surveyPoint != null) {
            // The adapter keeps the colorScheme this field holds at this moment; a scheme applied
            // later does not reach it.
            adapter = new QuestionSingleAdapter(QuestionOptionsShuffler.shuffleListIfNecessary(surveyPoint), colorScheme);
            // After each option click, focus moves to the option list.
            adapter.setQuestionAdapterListener(() -> {
                ViewGroup optionsItem = options;
                if (optionsItem != null) {
                    optionsItem.requestFocus();
                }
            });
            options.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing these references stops the adapter and its callback from holding on to the
        // destroyed view.
        this.options = null;
        if (adapter != null) {
            adapter.setQuestionAdapterListener(null);
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void applyColorScheme(ThemeColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    @Override
    public boolean validateAnswer() {
        // Refusing an empty selection here is what lets getAnswer read the selection without a
        // null check.
        if (adapter.getSelectedItem() == null) {
            errorDisplayer.displayError(requireContext(), getString(R.string.talsano_error_select_one_option));
            return false;
        }
        return super.validateAnswer();
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        SurveyAnswer surveyAnswer = new SurveyAnswer();
        surveyAnswer.questionAnswerId = adapter.getSelectedItem().id;
        // For a comment row this is whatever the input last wrote into the option; otherwise it is
        // the option's existing value.
        surveyAnswer.content = adapter.getSelectedItem().comment;
        return Collections.singletonList(surveyAnswer);
    }
}
