/*
 * Renders a form survey point as a column of text inputs, an optional security note and an
 * optional confirmation checkbox, then checks and collects what was typed. The point arrives as a
 * parcelable argument and is read back in onActivityCreated, which builds the views.
 * applyColorScheme stores the colour scheme that view building reads, so it has to have run before
 * the form is generated. Validation and answer collection find each input by its count among the
 * text fields. That count matches the input's child index because the checkbox is appended after
 * all inputs, provided the container holds nothing before them.
 */
package com.talsano.surveys.presentation.form;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyFormField;
import com.talsano.surveys.entities.SurveyFormSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxMultiDrawable;
import com.talsano.surveys.widgets.TalsanoInput;

import java.util.ArrayList;
import java.util.List;

public class FormFragment extends ContentFragment {

    /**
     * Survey point restored from the arguments; it stays null when there are no arguments, and
     * then no form is built.
     */
    private SurveyFormSurveyPoint formPoint;
    private LinearLayout formContainer;

    /**
     * Set only by applyColorScheme and read when each input and the checkbox are created.
     */
    private ThemeColorScheme colorScheme;
    /**
     * Confirmation checkbox built during generateForm but attached only after every text input. It
     * is null when the point has no confirmation field; with several such fields, only the last
     * one built is kept.
     */
    private View confirmationView;

    /**
     * Passes the point through the fragment arguments under SURVEY_POINT, the key ensureObjects
     * reads back.
     */
    public static FormFragment newInstance(SurveyFormSurveyPoint surveyFormSurveyPoint) {
        Bundle args = new Bundle();
        args.putParcelable("SURVEY_POINT", surveyFormSurveyPoint);
        FormFragment fragment = new FormFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_form, container, false);
        // Kept so inputs can be appended here and later looked up by child index.
        formContainer = view.findViewById(R.id.talsano_form_container);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ensureObjects();
        if (formPoint != null) {
            generateForm();
            // Runs after generateForm so the checkbox lands below every text input, which keeps
            // the text inputs at the lowest child indices.
            addConfirmationViewIfExists();
        }
    }

    private void ensureObjects() {
        if (getArguments() != null) {
            formPoint = getArguments().getParcelable("SURVEY_POINT");
        }
    }

    @Override
    protected void applyColorScheme(ThemeColorScheme colorScheme) {
        // Only the card background is themed here; the stored scheme colours the inputs and the
        // checkbox as they are created.
        CardView formCard = getView().findViewById(R.id.talsano_form_card);
        formCard.setCardBackgroundColor(colorScheme.backgroundSecondary);
        this.colorScheme = colorScheme;
    }

    /**
     * Builds the form views: text inputs are added in order, the security info is shown
     * in its own view and the confirmation checkbox is kept to be added last.
     */
    private void generateForm() {
        for (int index = 0; index < formPoint.answers.size(); index++) {
            SurveyFormField secField = formPoint.answers.get(index);

            switch (secField.getFieldType()) {
                case "security_info":
                    showSecurityInfoView(secField);
                    break;
                case "confirmation":
                    confirmationView = generateConfirmationView(secField);
                    break;
                default:
                    // Any field type other than the two special ones, including unrecognised ones,
                    // becomes a text input; getInputType chooses its keyboard.
                    addTextField(secField);
            }
        }
    }

    private void addConfirmationViewIfExists() {
        if (confirmationView != null) {
            formContainer.addView(confirmationView);
        }
    }

    private void addTextField(SurveyFormField field) {
        TalsanoInput textField = new TalsanoInput(getContext());
        textField.setTag(textField);

        // Required fields get a trailing asterisk on the label while the hint keeps the plain
        // text: a required "Email" field gets label "Email *" and hint "Email".
        String label = prepareLabel(field.label, field.required);
        textField.setLabel(label);
        textField.setHint(field.label);
        textField.setInputType(getInputType(field.getFieldType()));
        textField.applyColorScheme(colorScheme);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The gap below each input comes from a dimension resource, converted to whole pixels.
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.talsano_space_md);

        formContainer.addView(textField, params);
    }

    private String prepareLabel(String label, boolean isRequired) {
        return label + (isRequired ? " *" : "");
    }

    private View generateConfirmationView(SurveyFormField field) {
        // The checkbox is created but not attached here; addConfirmationViewIfExists adds it once
        // all inputs are in place.
        AppCompatCheckBox confirmation = new AppCompatCheckBox(requireContext());
        confirmation.setTextColor(colorScheme.textSecondary);
        confirmation.setButtonDrawable(new TalsanoCheckboxMultiDrawable(requireContext(), colorScheme));
        confirmation.setText(field.label);
        // Only left padding is set, spacing the text away from the themed box drawable.
        confirmation.setPadding(getResources().getDimensionPixelSize(R.dimen.talsano_question_item_horizontal_padding), 0, 0, 0);
        return confirmation;
    }

    private void showSecurityInfoView(SurveyFormField secField) {
        // The note goes into a view already in the layout rather than a new container child, so it
        // never shifts input indices; a second security_info field overwrites the first one's
        // text.
        TextView securityInfoView = getView().findViewById(R.id.talsano_security_info);

        securityInfoView.setText(secField.label);
        securityInfoView.setTextColor(colorScheme.textSecondary);
        securityInfoView.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a field type to an Android input-type bit mask: "email" yields the text class with the
     * email-address variation, and any type not listed falls back to plain text.
     */
    private int getInputType(String type) {
        switch (type) {
            case "email":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "first_name":
            case "last_name":
                // Text class with the capitalise-words flag.
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            case "phone":
                return InputType.TYPE_CLASS_PHONE;
            case "website":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    @Override
    public boolean validateAnswer() {
        // Each text field is matched to the container child at its position among the text
        // fields, and a confirmation to the kept checkbox. The casts below depend on that child
        // being a TalsanoInput.
        int inputIndex = 0;
        for (int index = 0; index < formPoint.answers.size(); index++) {
            SurveyFormField field = formPoint.answers.get(index);

            switch (field.getFieldType()) {
                case "security_info":
                    // continue
                    break;
                case "confirmation":
                    // Casts the kept checkbox, which generateForm created from this same
                    // confirmation field.
                    CheckBox checkBox = (CheckBox) confirmationView;
                    if (!checkBox.isChecked()) {
                        errorDisplayer.displayError(requireContext(), getString(R.string.talsano_error_form_check_confirmation));
                        return false;
                    }
                    break;
                default:
                    // inputIndex advances only for text fields, so security and confirmation
                    // entries never use up a child position.
                    TalsanoInput formInput = (TalsanoInput) formContainer.getChildAt(inputIndex++);
                    // Clears an earlier error first, so a field corrected since the last attempt
                    // loses its mark.
                    formInput.clearError();
                    // Stops at the first failing field, so only one error is marked and shown per
                    // attempt; only empty text counts as missing, so whitespace passes.
                    if (field.required && formInput.getText().isEmpty()) {
                        formInput.setError();
                        errorDisplayer.displayError(requireContext(),
                                getString(R.string.talsano_error_form_fill_require_fields));
                        return false;
                    }
            }
        }

        // Every field passed here, so the final decision is left to the base class.
        return super.validateAnswer();
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        // Returns one answer per text field in field order, typed by its field type and holding
        // the raw text; security and confirmation fields contribute nothing.
        List<SurveyAnswer> answers = new ArrayList<>();

        int inputIndex = 0;
        for (int index = 0; index < formPoint.answers.size(); index++) {
            SurveyFormField field = formPoint.answers.get(index);

            switch (field.getFieldType()) {
                case "security_info":
                case "confirmation":
                    break;
                default:
                    TalsanoInput formInput = (TalsanoInput) formContainer.getChildAt(inputIndex++);

                    // getChildAt yields null for an index past the last child, so a field with no
                    // matching input is skipped rather than answered.
                    if (formInput != null) {
                        SurveyAnswer answer = new SurveyAnswer();
                        answer.answerType = field.getFieldType();
                        answer.content = formInput.getText();
                        answers.add(answer);
                    }
                    break;
            }
        }

        return answers;
    }
}
