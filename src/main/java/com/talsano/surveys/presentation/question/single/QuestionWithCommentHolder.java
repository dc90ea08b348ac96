/*
 * Row for an option that accepts a typed comment. Construction themes the button, label, input and
 * card backgrounds. Bind fills the row for one option, wires clicks to the inner item view, and
 * links the input to that option's comment field so typed text is stored on the option itself. The
 * input is shown only while the option is checked.
 */
package com.talsano.surveys.presentation.question.single;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.theming.SelectableTextColorStates;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxMultiDrawable;
import com.talsano.surveys.presentation.theming.TalsanoCheckboxSingleDrawable;
import com.talsano.surveys.presentation.theming.TalsanoInputBackgroundDrawable;

public class QuestionWithCommentHolder extends RecyclerView.ViewHolder {

    private final RadioButton optionButton;
    private final TextView optionText;
    private final View button;
    private final EditText input;
    /**
     * Watcher tied to the currently bound option, kept so the next bind can detach it.
     */
    private TextWatcher textWatcher;

    public QuestionWithCommentHolder(View itemView, ThemeColorScheme colorScheme, boolean isMultiSelect) {
        super(itemView);
        optionButton = itemView.findViewById(R.id.talsano_option_button);
        optionText = itemView.findViewById(R.id.talsano_option_text);
        button = itemView.findViewById(R.id.talsano_item_view);
        input = itemView.findViewById(R.id.talsano_comment_input);

        optionButton.setButtonDrawable(isMultiSelect ? new TalsanoCheckboxMultiDrawable(itemView.getContext(), colorScheme)
                : new TalsanoCheckboxSingleDrawable(itemView.getContext(), colorScheme));
        optionText.setTextColor(new SelectableTextColorStates(colorScheme));
        input.setBackground(new TalsanoInputBackgroundDrawable(itemView.getContext(), colorScheme));
        input.setTextColor(colorScheme.textSecondary);

        ((CardView) itemView.findViewById(R.id.talsano_item_view)).setCardBackgroundColor(colorScheme.backgroundSecondary);
        ((CardView) itemView).setCardBackgroundColor(colorScheme.backgroundSecondary);
    }

    public void bind(QuestionPointAnswer questionPointAnswer, boolean isChecked, View.OnClickListener onClickListener) {
        optionText.setText(questionPointAnswer.possibleAnswer);
        optionText.setSelected(isChecked);

        optionButton.setChecked(isChecked);
        // Clicks are taken by the inner talsano_item_view, not by the outer card.
        button.setOnClickListener(onClickListener);

        // The old watcher is removed before setText; otherwise filling in this option's comment
        // would write it into the previously bound option.
        input.removeTextChangedListener(textWatcher);
        input.setText(questionPointAnswer.comment);
        this.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                questionPointAnswer.comment = s.toString();
            }
        };
        // The watcher is added after setText, so filling the field does not itself fire
        // afterTextChanged.
        input.addTextChangedListener(textWatcher);
        // Hiding the input leaves questionPointAnswer.comment untouched, so a deselected option
        // keeps its text.
        input.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
