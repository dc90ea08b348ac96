/*
 * Shows a tappable card that opens a date picker dialog, displays the chosen date and reports it
 * as a yyyy-MM-dd answer. onCreateView finds the views, then onActivityCreated wires the click and
 * date listeners, builds the dialog, and restores any saved date and dialog state. selectedDate is
 * the shared state: setDate writes it, onSaveInstanceState persists it, validateAnswer requires it
 * and getAnswer formats it.
 */
package com.talsano.surveys.presentation.question.date;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class QuestionDateFragment extends ContentFragment {
    private static final String KEY_SELECTED_DATE = "SELECTED_DATE";
    private static final String KEY_DATE_PICKER_STATE = "QuestionDateFragment.internal_state";

    private CardView inputContainer;
    private TextView input;
    private DatePickerDialog datePickerDialog;
    /**
     * Stays null until the user picks a date or a saved one is restored.
     */
    private Date selectedDate = null;
    private DatePickerDialog.OnDateSetListener dateListener = null;

    public static QuestionDateFragment newInstance(SurveyQuestionSurveyPoint surveyPoint) {
        Bundle args = new Bundle();
        args.putParcelable("SURVEY_POINT", surveyPoint);
        QuestionDateFragment fragment = new QuestionDateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content_date, container, false);
        inputContainer = root.findViewById(R.id.talsano_pick_date);
        input = root.findViewById(R.id.talsano_date);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inputContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                datePickerDialog.show();
            }
        });

        // Must be assigned before initDatePickerDialog runs, because the dialog receives this
        // field at construction and would otherwise hold no listener.
        this.dateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it passes through unchanged;
                // the time-of-day fields keep the current clock values.
                calendar.set(year, monthOfYear, dayOfMonth);
                setDate(calendar.getTime());
            }
        };

        Date date = null;
        Bundle datePickerDialogSavedState = null;
        if (savedInstanceState != null) {
            date = (Date) savedInstanceState.getSerializable(KEY_SELECTED_DATE);
            datePickerDialogSavedState = savedInstanceState.getBundle(KEY_DATE_PICKER_STATE);
        }
        // The dialog must exist before its saved state is applied, and it opens on the restored
        // date or, with none, on today.
        initDatePickerDialog(date);
        setDate(date);
        restoreDatePickerDialogState(datePickerDialogSavedState);
    }

    @Override
    protected void applyColorScheme(ThemeColorScheme colorScheme) {
        inputContainer.setCardBackgroundColor(colorScheme.backgroundSecondary);
        input.setBackgroundColor(colorScheme.backgroundSecondary);
        input.setTextColor(colorScheme.textSecondary);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_SELECTED_DATE, this.selectedDate);
        // datePickerDialog is only created in onActivityCreated, so saving assumes that step has
        // run.
        outState.putBundle(KEY_DATE_PICKER_STATE, datePickerDialog.onSaveInstanceState());
        super.onSaveInstanceState(outState);
    }

    private void initDatePickerDialog(Date initialDate) {
        Calendar calendar = Calendar.getInstance();
        if (initialDate != null) {
            calendar.setTime(initialDate);
        }
        datePickerDialog = new DatePickerDialog(
                getContext(),
                R.style.Widget_Talsano_CalendarDialog,
                dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void restoreDatePickerDialogState(Bundle datePickerDialogState) {
        if (datePickerDialogState != null) {
            datePickerDialog.onRestoreInstanceState(datePickerDialogState);
        }
    }

    private void setDate(Date date) {
        // A null date leaves both selectedDate and the shown text unchanged.
        if (date == null) {
            return;
        }

        selectedDate = date;

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // Calendar.MONTH is zero-based, hence the +1: a pick in month index 2 is shown as month 3.
        input.setText(getString(
                R.string.talsano_question_date_full_format,
                c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.MONTH) + 1,
                c.get(Calendar.YEAR)
        ));
    }

    @Override
    public boolean validateAnswer() {
        // Submission is blocked until a date is set; only then do the base class checks run.
        if (selectedDate == null) {
            errorDisplayer.displayError(
                    requireContext(),
                    getString(R.string.talsano_error_select_date_option)
            );

            return false;
        }

        return super.validateAnswer();
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public List<SurveyAnswer> getAnswer() {
        SurveyAnswer answer = new SurveyAnswer();
        // Expects selectedDate to be set, which validateAnswer checks; the pattern zero-pads, so
        // day 5 in month index 2 gives MM 03 and dd 05.
        answer.content = new SimpleDateFormat("yyyy-MM-dd").format(selectedDate);
        return Collections.singletonList(answer);
    }
}
