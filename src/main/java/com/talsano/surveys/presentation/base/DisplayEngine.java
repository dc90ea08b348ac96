/*
 * Holds the one survey being presented and links targeting, the survey activity and the server.
 * showSurvey records the survey, marks it seen locally, posts the seen event and launches
 * SurveyActivity, which then attaches itself. Answers reach onAnswerAction, which posts them and
 * then either advances the activity or finishes it. A detach from the finishing activity clears
 * the state, so the next survey may be shown. All network calls share one single-thread executor,
 * so they are sent in the order they were submitted.
 */
package com.talsano.surveys.presentation.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talsano.surveys.PersistenceManager;
import com.talsano.surveys.SurveyActivity;
import com.talsano.surveys.entities.Survey;
import com.talsano.surveys.entities.SurveyCtaSurveyPoint;
import com.talsano.surveys.entities.SurveyFormSurveyPoint;
import com.talsano.surveys.entities.SurveyNpsSurveyPoint;
import com.talsano.surveys.entities.SurveyPoint;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.helpers.Logger;
import com.talsano.surveys.infrastructure.network.TalsanoApi;
import com.talsano.surveys.presentation.cta.CtaDisplayer;
import com.talsano.surveys.presentation.form.FormDisplayer;
import com.talsano.surveys.presentation.nps.NpsDisplayer;
import com.talsano.surveys.presentation.question.date.QuestionDateDisplayer;
import com.talsano.surveys.presentation.question.multiple.QuestionMultipleDisplayer;
import com.talsano.surveys.presentation.question.single.QuestionSingleDisplayer;
import com.talsano.surveys.presentation.question.smileyscale.SmileyScaleDisplayer;
import com.talsano.surveys.presentation.question.text.QuestionTextDisplayer;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shows one survey at a time in SurveyActivity: marks it seen when it is shown, sends each
 * point's answers to the server and moves the activity to the next point.
 */
public class DisplayEngine {
    private final Context context;
    private final PersistenceManager persistenceManager;
    private final TalsanoApi api;
    private final Logger logger;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread keeps the posts in submission order, so a survey's seen event is sent
     * before its answers.
     */
    private final Executor io = Executors.newSingleThreadExecutor();
    /**
     * Volatile so that isShowingSurvey, which is not synchronized, sees the latest value from any
     * thread.
     */
    private volatile boolean showingSurvey;
    private Survey currentSurvey;
    private SurveyActivity activity;

    public DisplayEngine(Context context, PersistenceManager persistenceManager, TalsanoApi api, Logger logger) {
        this.context = context.getApplicationContext();
        this.persistenceManager = persistenceManager;
        this.api = api;
        this.logger = logger;
    }

    public boolean isShowingSurvey() {
        return showingSurvey;
    }

    public synchronized void showSurvey(Survey survey) {
        // A second survey requested while one is showing is dropped, not queued.
        if (showingSurvey) {
            return;
        }
        showingSurvey = true;
        currentSurvey = survey;
        // The seen mark is stored before the activity starts, so the local time does not wait on
        // the network.
        persistenceManager.markSurveySeen(survey.id);
        io.execute(() -> {
            try {
                api.sendSeenEvent(survey.id);
            } catch (Exception e) {
                logger.logException(e);
            }
        });
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK; posting moves the start onto the main thread whatever thread
        // called.
        mainHandler.post(() -> {
            Intent intent = new Intent(context, SurveyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    public Survey getCurrentSurvey() {
        return currentSurvey;
    }

    public void attach(SurveyActivity activity) {
        this.activity = activity;
    }

    /** Called when the survey activity goes away, answered or closed. */
    public void detach(SurveyActivity activity) {
        // The identity check keeps an older activity instance that is destroyed late from clearing
        // the state of the one now showing.
        if (this.activity == activity) {
            this.activity = null;
            currentSurvey = null;
            showingSurvey = false;
        }
    }

    public SurveyPointDisplayer<?> displayerFor(SurveyPoint point) {
        if (point instanceof SurveyCtaSurveyPoint) {
            return new CtaDisplayer((SurveyCtaSurveyPoint) point, this);
        } else if (point instanceof SurveyFormSurveyPoint) {
            return new FormDisplayer((SurveyFormSurveyPoint) point, this);
        } else if (point instanceof SurveyNpsSurveyPoint) {
            return new NpsDisplayer((SurveyNpsSurveyPoint) point, this);
        }
        SurveyQuestionSurveyPoint question = (SurveyQuestionSurveyPoint) point;
        // A null answer type, like any unknown one, falls to the single-choice displayer; the cast
        // above assumes that every point other than cta, form or nps is a question, which matches
        // how TalsanoApi.GSON builds points.
        String answerType = question.answerType == null ? "" : question.answerType;
        switch (answerType) {
            case "multiple":
                return new QuestionMultipleDisplayer(question, this);
            case "date":
                return new QuestionDateDisplayer(question, this);
            case "text":
                return new QuestionTextDisplayer(question, this);
            case "smiley_scale":
                return new SmileyScaleDisplayer(question, this);
            default:
                return new QuestionSingleDisplayer(question, this);
        }
    }

    /**
     * Sends the answers (marking the survey finished when no next point exists) and shows the
     * next point or closes the survey.
     */
    void onAnswerAction(SurveyAnswerAction action) {
        // The fields are copied to locals, so the background task and the UI steps below work on
        // one consistent survey and activity even if detach runs meanwhile.
        Survey survey = currentSurvey;
        SurveyActivity current = activity;
        if (survey == null) {
            return;
        }
        SurveyPoint next = findPoint(survey, action.nextSurveyPointId);
        // A next id that is null and one that matches no point both count as the end; e.g. next id
        // 42 in a survey without point 42 sends finished=true and closes the activity.
        boolean finished = next == null;
        io.execute(() -> {
            try {
                api.sendAnswer(survey.id, action, finished);
            } catch (Exception e) {
                logger.logException(e);
            }
        });
        // With no attached activity the answers are still sent, but nothing is shown.
        if (current != null) {
            if (finished) {
                current.finish();
            } else {
                current.showPoint(next);
            }
        }
    }

    private static SurveyPoint findPoint(Survey survey, Long id) {
        // Guarding null here keeps the comparison below from unboxing a null id.
        if (id == null) {
            return null;
        }
        for (SurveyPoint point : survey.points) {
            if (point.id == id) {
                return point;
            }
        }
        return null;
    }
}
