/*
 * Hosts the survey that the shared display engine is presenting, drawing each point's title and
 * handing its content and submit areas to that point's displayer. On creation it attaches itself
 * to the engine, which later calls showPoint to advance or finish to close. The engine is detached
 * only when the activity truly finishes, so a recreated activity resumes the same survey at the
 * saved point.
 */
package com.talsano.surveys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.SurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

/**
 * Shows the survey the display engine is showing, one point at a time: the point's title, its
 * content part in the scroll container and its submit part below. Closing it ends the survey.
 */
public class SurveyActivity extends FragmentActivity {
    private static final String KEY_POINT_ID = "point_id";

    private final ThemeColorScheme colorScheme = new ThemeColorScheme();
    private DisplayEngine displayEngine;
    private Survey survey;
    private SurveyPoint currentPoint;
    private View scrollContainer;
    private int scrollPadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayEngine = Talsano.displayEngine;
        survey = displayEngine == null ? null : displayEngine.getCurrentSurvey();
        // With no engine, no current survey or an empty point list there is nothing to draw, so
        // the activity closes before touching the layout.
        if (survey == null || survey.points.isEmpty()) {
            finish();
            return;
        }
        displayEngine.attach(this);
        setContentView(R.layout.talsano_activity_survey);
        findViewById(R.id.talsano_survey_root).setBackgroundColor(colorScheme.backgroundPrimary);
        scrollContainer = findViewById(R.id.talsano_scroll_container);
        // The layout's top padding is taken as the single value that showPoint reapplies to all
        // four sides for every point.
        scrollPadding = scrollContainer.getPaddingTop();
        findViewById(R.id.talsano_close_button).setOnClickListener(v -> finish());

        SurveyPoint point = survey.points.get(0);
        // After recreation the saved point id replaces the first point; getLong yields 0 when the
        // key is absent, and an id that matches no point keeps the first one.
        if (savedInstanceState != null) {
            long id = savedInstanceState.getLong(KEY_POINT_ID);
            for (SurveyPoint p : survey.points) {
                if (p.id == id) {
                    point = p;
                }
            }
        }
        showPoint(point);
    }

    public void showPoint(SurveyPoint point) {
        currentPoint = point;
        SurveyPointDisplayer<?> displayer = displayEngine.displayerFor(point);
        DisplayConfiguration configuration = displayer.getDisplayConfiguration();
        TextView title = findViewById(R.id.talsano_survey_point_title);
        title.setText(point.title);
        title.setTextColor(colorScheme.textPrimary);
        title.setVisibility(configuration.showTitle && point.title != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.talsano_scroll_top_gradient_overlay).setVisibility(View.VISIBLE);
        scrollContainer.setPadding(scrollPadding, scrollPadding, scrollPadding, scrollPadding);
        displayer.show(this, R.id.talsano_content_container, R.id.talsano_submit_container, colorScheme);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentPoint != null) {
            outState.putLong(KEY_POINT_ID, currentPoint.id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking isFinishing keeps the engine's survey across a configuration change, where this
        // instance is destroyed and a new one attaches.
        if (displayEngine != null && isFinishing()) {
            displayEngine.detach(this);
        }
    }
}
