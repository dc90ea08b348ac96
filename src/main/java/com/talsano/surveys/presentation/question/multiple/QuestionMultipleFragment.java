/*
 * Hosts a multiple-choice question: the survey point arrives in the arguments bundle, its options
 * are ordered by QuestionOptionsShuffler and handed to QuestionMultipleAdapter in a RecyclerView,
 * and getAnswer turns the adapter's selection into SurveyAnswer objects. applyColorScheme only
 * stores the scheme, so it has to run before onActivityCreated creates the adapter for the colors
 * to reach the holders.
 */
package com.talsano.surveys.presentation.question.multiple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.question.QuestionOptionsShuffler;

import java.util.ArrayList;
import java.util.List;

public class QuestionMultipleFragment extends ContentFragment {
    private SurveyQuestionSurveyPoint surveyPoint;
    private QuestionMultipleAdapter adapter;
    private RecyclerView options;
    private ThemeColorScheme colorScheme;

    public static QuestionMultipleFragment newInstance(final SurveyQuestionSurveyPoint surveyPoint) {
        Bundle args = new Bundle();
        args.putParcelable("SURVEY_POINT", surveyPoint);
        QuestionMultipleFragment fragment = new QuestionMultipleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content_singlechoice, container, false);
        options = root.findViewById(R.id.options);
        // Without an item animator, notifyItemChanged redraws a toggled row without the default
        // change animation.
        options.setItemAnimator(null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            this.surveyPoint = getArguments().getParcelable("SURVEY_POINT");
        }
        if (surveyPoint != null) {
            // A new adapter is built here each time, starting with an empty selection.
            List<QuestionPointAnswer> answers = QuestionOptionsShuffler.shuffleListIfNecessary(surveyPoint);
            adapter = new QuestionMultipleAdapter(answers, colorScheme);
            options.setNestedScrollingEnabled(false);
            options.setAdapter(adapter);
        }
    }

    @Override
    protected void applyColorScheme(ThemeColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        List<SurveyAnswer> surveyAnswers = new ArrayList<>();
        // Answers come out in the order options were selected; this needs the adapter, which
        // exists only if a survey point was found in the arguments.
        for (QuestionPointAnswer pointAnswer : adapter.getSelectedItems()) {
            SurveyAnswer answer = new SurveyAnswer();
            answer.questionAnswerId = pointAnswer.id;
            // content carries the option's comment field as it stands.
            answer.content = pointAnswer.comment;
            surveyAnswers.add(answer);
        }
        return surveyAnswers;
    }
}
