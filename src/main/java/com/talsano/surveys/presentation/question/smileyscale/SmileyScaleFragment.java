/*
 * Renders five face images for a smiley-scale question and submits the answer that matches the
 * tapped face. The survey point arrives in the arguments bundle. onCreateView finds the views.
 * onActivityCreated then reads the point, indexes its answers by their label text, hides the outer
 * faces for three-answer scales, sets the two end labels and wires the clicks. Each click looks up
 * the answer for its face's fixed label and hands a new SurveyAnswer to submitListener at once.
 */
package com.talsano.surveys.presentation.question.smileyscale;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.SurveySmileSurveyPointSettings;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.base.SubmitFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmileyScaleFragment extends SubmitFragment {

    private ImageView extremelyUnsatisfiedFace;
    private ImageView unsatisfiedFace;
    private ImageView neutralFace;
    private ImageView happyFace;
    private ImageView extremelyHappyFace;

    private TextView scoreLeftDescription;
    private TextView scoreRightDescription;

    /**
     * Keyed by each answer's possibleAnswer text, so the face labels in setOnClickListeners must
     * match those texts exactly. It is filled in onActivityCreated before any click listener
     * exists.
     */
    private Map<String, QuestionPointAnswer> questionPointAnswerMap;

    public static SmileyScaleFragment newInstance(SurveyQuestionSurveyPoint surveyPoint) {
        Bundle args = new Bundle();
        // Stored under "SURVEY_POINT", the same key onActivityCreated reads back.
        args.putParcelable("SURVEY_POINT", surveyPoint);

        SmileyScaleFragment fragment = new SmileyScaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_smiley, container, false);

        extremelyUnsatisfiedFace = view.findViewById(R.id.talsano_smile_extremely_unsatisfied);
        unsatisfiedFace = view.findViewById(R.id.talsano_smile_unsatisfied);
        neutralFace = view.findViewById(R.id.talsano_smile_neutral);
        happyFace = view.findViewById(R.id.talsano_smile_happy);
        extremelyHappyFace = view.findViewById(R.id.talsano_smile_extremely_happy);
        scoreLeftDescription = view.findViewById(R.id.talsano_smiley_left_text);
        scoreRightDescription = view.findViewById(R.id.talsano_smiley_right_text);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments or a survey point nothing is set up: the faces get no listeners and
        // the end labels are left untouched.
        if (getArguments() == null) return;
        SurveyQuestionSurveyPoint surveyPoint = getArguments().getParcelable("SURVEY_POINT");

        if (surveyPoint != null) {
            questionPointAnswerMap = convertAnswersToMap(surveyPoint.answers);

            // The map size decides the layout, not the raw list size, so answers sharing a label
            // count once.
            hideRatingsWhenDoesntHaveExtremelyOnes(questionPointAnswerMap.size());

            SurveySmileSurveyPointSettings settings = surveyPoint.settings;
            if (settings != null) {
                scoreLeftDescription.setText(settings.leftText);
                scoreRightDescription.setText(surveyPoint.settings.rightText);
            }

            setOnClickListeners();
        }
    }

    /**
     * Uses the label views found in onCreateView, so the fragment's view must already exist.
     */
    @Override
    protected void applyColorScheme(ThemeColorScheme colorScheme) {
        getView().setBackgroundColor(colorScheme.backgroundSecondary);
        scoreLeftDescription.setTextColor(colorScheme.textPrimary);
        scoreRightDescription.setTextColor(colorScheme.textPrimary);
    }

    private Map<String, QuestionPointAnswer> convertAnswersToMap(List<QuestionPointAnswer> questionPointAnswers) {
        // The map is pre-sized to the answer count. If two answers share a possibleAnswer, the
        // later one replaces the earlier.
        Map<String, QuestionPointAnswer> map = new HashMap<>(questionPointAnswers.size());
        for (int i = 0; i < questionPointAnswers.size(); i++) {
            QuestionPointAnswer answer = questionPointAnswers.get(i);
            map.put(answer.possibleAnswer, answer);
        }
        return map;
    }

    private void hideRatingsWhenDoesntHaveExtremelyOnes(int answersSize) {
        // Only a scale of exactly three answers loses the two extreme faces, leaving unsatisfied,
        // neutral and happy. Five answers, or any other count, keep all five faces visible.
        if (answersSize != 3) return;

        extremelyUnsatisfiedFace.setVisibility(View.GONE);
        extremelyHappyFace.setVisibility(View.GONE);
    }

    private void setOnClickListeners() {
        // Each face is paired with the exact label text it stands for, ordered from most
        // unsatisfied to most happy.
        List<Pair<ImageView, String>> listOfSmileys = Arrays.asList(
                Pair.create(extremelyUnsatisfiedFace, "Extremely unsatisfied"),
                Pair.create(unsatisfiedFace, "Unsatisfied"),
                Pair.create(neutralFace, "Neutral"),
                Pair.create(happyFace, "Happy"),
                Pair.create(extremelyHappyFace, "Extremely happy")
        );

        for (int i = 0; i < listOfSmileys.size(); i++) {
            final ImageView listOfSmiley = listOfSmileys.get(i).first;
            // Held in a final local so the anonymous listener captures this iteration's label
            // rather than a later one.
            final String smileyScaleType = listOfSmileys.get(i).second;

            listOfSmiley.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The lookup happens at click time, so the map must already hold an entry for
                    // this label. A face with no matching answer gives null here.
                    QuestionPointAnswer answer = questionPointAnswerMap.get(smileyScaleType);
                    onSmileyClicked(answer);
                }
            });
        }
    }

    private void onSmileyClicked(QuestionPointAnswer answer) {

        SurveyAnswer surveyAnswer = new SurveyAnswer();
        // The answer id lets the displayer choose the next question, and content carries the label
        // text.
        surveyAnswer.questionAnswerId = answer.id;
        surveyAnswer.content = answer.possibleAnswer;

        // Submits as soon as the face is tapped; this fragment has no separate confirm step.
        submitListener.onSubmit(surveyAnswer);
    }
}
