/*
 * Shows an NPS question as eleven tappable score views, labelled at both ends by the point's first
 * answer, and submits the tapped score at once. onCreateView gathers the score views into a list
 * whose position equals the score. onActivityCreated fills the end texts and attaches click
 * listeners, while applyColorScheme colours the same views. A tap builds an answer holding the
 * score as text and hands it to the submit listener.
 */
package com.talsano.surveys.presentation.nps;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.NpsSurveyAnswer;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.base.SubmitFragment;

import java.util.Arrays;
import java.util.List;

public class NpsFragment extends SubmitFragment {

    private SurveyNpsSurveyPoint npsPoint;
    private TextView scoreLeftDescription;
    private TextView scoreRightDescription;
    /**
     * Index i holds the view for score i, from 0 to 10; the click handlers and the submitted value
     * depend on this order.
     */
    private List<TextView> scores;

    public static NpsFragment newInstance(SurveyNpsSurveyPoint npsPoint) {
        Bundle args = new Bundle();
        args.putParcelable("SURVEY_POINT", npsPoint);
        NpsFragment fragment = new NpsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_nps, container, false);

        scoreLeftDescription = view.findViewById(R.id.talsano_nps_left_text);
        scoreRightDescription = view.findViewById(R.id.talsano_nps_right_text);

        scores = Arrays.<TextView>asList(
                view.findViewById(R.id.talsano_score_0),
                view.findViewById(R.id.talsano_score_1),
                view.findViewById(R.id.talsano_score_2),
                view.findViewById(R.id.talsano_score_3),
                view.findViewById(R.id.talsano_score_4),
                view.findViewById(R.id.talsano_score_5),
                view.findViewById(R.id.talsano_score_6),
                view.findViewById(R.id.talsano_score_7),
                view.findViewById(R.id.talsano_score_8),
                view.findViewById(R.id.talsano_score_9),
                view.findViewById(R.id.talsano_score_10));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ensureObjects();
        if (npsPoint != null) {
            // Only the first answer is read, for the texts at the two ends of the scale.
            NpsSurveyAnswer answer = npsPoint.answers.get(0);

            scoreLeftDescription.setText(answer.leftText);
            scoreRightDescription.setText(answer.rightText);
        }

        // Listeners are attached even without a point, since they depend only on the score views.
        applyOnClicks();
    }

    private void ensureObjects() {
        if (getArguments() != null) {
            this.npsPoint = getArguments().getParcelable("SURVEY_POINT");
        }
    }

    @Override
    protected void applyColorScheme(ThemeColorScheme colorScheme) {
        // One oval shape filled with the accent colour serves as the background of every score
        // view.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(colorScheme.accent);

        for (TextView scoreView : scores) {
            scoreView.setBackground(shape);
            scoreView.setTextColor(colorScheme.textAccent);
        }

        getView().setBackgroundColor(colorScheme.backgroundSecondary);
        scoreLeftDescription.setTextColor(colorScheme.textPrimary);
        scoreRightDescription.setTextColor(colorScheme.textPrimary);
    }

    private void applyOnClicks() {
        for (int index = 0; index < scores.size(); index++) {

            // The listener captures this per-iteration final copy, so tapping the fourth view
            // submits 3.
            final int finalIndex = index;
            scores.get(index).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    NpsFragment.this.onScoreClicked(finalIndex);
                }
            });
        }
    }

    private void onScoreClicked(int score) {
        SurveyAnswer answer = new SurveyAnswer();
        // Content is the decimal score, for example "10", which is the form NpsDisplayer parses
        // back with Integer.parseInt.
        answer.content = Integer.toString(score);

        submitListener.onSubmit(answer);
    }
}
