/*
 * Shows a question's answer options as a single-choice list and remembers which one the user
 * picked. An option's addingCommentAvailable flag decides its view type, the holder class built
 * for it and the cast used when binding, so each option is drawn as a plain row or as a row with a
 * comment input. A click notifies the optional listener, animates comment rows, then moves the
 * selection and rebinds the old and new rows so only the picked row shows as checked.
 */
package com.talsano.surveys.presentation.question.single;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.utils.TalsanoViewUtils;

import java.util.List;

public class QuestionSingleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first click; a row is drawn checked when its item equals this one.
     */
    private QuestionPointAnswer selectedItem;
    private List<QuestionPointAnswer> items;
    private ThemeColorScheme colorScheme;
    private QuestionAdapterListener adapterListener = null;

    QuestionSingleAdapter(List<QuestionPointAnswer> items, ThemeColorScheme colorScheme) {
        this.items = items;
        this.colorScheme = colorScheme;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 101: plain option, 102: option with comment input
        if (viewType == 101) {
            // Both holders get isMultiSelect false, so their buttons use the single-choice
            // drawable.
            return new QuestionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_option, parent, false), colorScheme, false);
        } else {
            return new QuestionWithCommentHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_option_comment, parent, false), colorScheme, false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final QuestionPointAnswer questionPointAnswer = items.get(position);
        // A fresh listener is made on each bind and captures this row's item, so a recycled holder
        // never reports the item it showed before.
        final DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (adapterListener != null) {
                    adapterListener.onAnswerSelected();
                }
                if (questionPointAnswer.addingCommentAvailable) {
                    // The transition begins before the selection changes, so the comment input's
                    // visibility change during the rebind is animated.
                    TransitionManager.beginDelayedTransition(TalsanoViewUtils.getHolderAnimationRoot(holder), TalsanoViewUtils.DEFAULT_QUESTION_COMMENT_TRANSITION);
                }
                onItemClicked(questionPointAnswer);
            }
        };

        // The cast relies on getItemViewType returning the same code that onCreateViewHolder used
        // to pick the holder class.
        if (getItemViewType(position) == 101) {
            ((QuestionViewHolder) holder).bind(questionPointAnswer, questionPointAnswer.equals(selectedItem), listener);
        } else {
            ((QuestionWithCommentHolder) holder).bind(questionPointAnswer, questionPointAnswer.equals(selectedItem), listener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        QuestionPointAnswer item = items.get(position);
        return item.addingCommentAvailable ? 102 : 101;
    }

    private void onItemClicked(QuestionPointAnswer item) {
        QuestionPointAnswer lastItem = selectedItem;
        selectedItem = item;

        // Both rows are rebound. Picking index 2 after index 0 refreshes row 2 as checked and row
        // 0 as unchecked; picking the same row again refreshes that row twice.
        notifyItemChanged(items.indexOf(item));
        notifyItemChanged(items.indexOf(lastItem));
    }

    public QuestionPointAnswer getSelectedItem() {
        return selectedItem;
    }

    public void setQuestionAdapterListener(QuestionAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
