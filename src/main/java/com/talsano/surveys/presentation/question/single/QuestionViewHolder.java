/*
 * Row for an option without a comment field. It themes the radio button and label once at
 * creation, and each bind sets the label text, the checked and selected state and the row's click
 * listener.
 */
package com.talsano.surveys.presentation.question.single;

import android.view.View;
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

public class QuestionViewHolder extends RecyclerView.ViewHolder {

    private RadioButton optionButton;
    private TextView optionText;

    /**
     * itemView must be a CardView, because its background is set through that cast.
     */
    public QuestionViewHolder(View itemView, ThemeColorScheme colorScheme, boolean isMultiSelect) {
        super(itemView);
        optionButton = itemView.findViewById(R.id.talsano_option_button);
        // isMultiSelect picks the multi-choice or single-choice button drawable.
        optionButton.setButtonDrawable(isMultiSelect ? new TalsanoCheckboxMultiDrawable(itemView.getContext(), colorScheme)
                : new TalsanoCheckboxSingleDrawable(itemView.getContext(), colorScheme));
        optionText = itemView.findViewById(R.id.talsano_option_text);

        // The label color follows its selected state, which bind sets alongside the button's
        // checked state.
        optionText.setTextColor(new SelectableTextColorStates(colorScheme));
        ((CardView) itemView).setCardBackgroundColor(colorScheme.backgroundSecondary);
    }

    public void bind(QuestionPointAnswer questionPointAnswer, boolean isChecked, View.OnClickListener onClickListener) {
        optionText.setText(questionPointAnswer.possibleAnswer);
        optionText.setSelected(isChecked);

        optionButton.setChecked(isChecked);
        // The whole row takes clicks, not only the radio button.
        itemView.setOnClickListener(onClickListener);
    }
}
