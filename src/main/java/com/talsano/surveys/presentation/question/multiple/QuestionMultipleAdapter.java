/*
 * Lists a multiple-choice question's options in a RecyclerView and tracks which ones the user has
 * toggled on. Each row uses a plain or a comment-capable holder depending on
 * addingCommentAvailable. Every bind attaches a click listener that flips the option's membership
 * in selectedItems and redraws just that row, animating it when the option takes comments.
 * QuestionMultipleFragment reads the selection through getSelectedItems.
 */
package com.talsano.surveys.presentation.question.multiple;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.talsano.surveys.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.DebouncingOnClickListener;
import com.talsano.surveys.presentation.question.single.QuestionViewHolder;
import com.talsano.surveys.presentation.question.single.QuestionWithCommentHolder;
import com.talsano.surveys.utils.TalsanoViewUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionMultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_OPTION = 101;
    private static final int ITEM_OPTION_COMMENT = 102;

    private List<QuestionPointAnswer> items;
    /**
     * Kept in the order options were toggled on, not display order.
     */
    private List<QuestionPointAnswer> selectedItems;
    private ThemeColorScheme colorScheme;

    QuestionMultipleAdapter(List<QuestionPointAnswer> list, ThemeColorScheme colorScheme) {
        this.items = list;
        this.colorScheme = colorScheme;
        selectedItems = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_OPTION) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
            return new QuestionViewHolder(v, colorScheme, true);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_comment, parent, false);
        return new QuestionWithCommentHolder(v, colorScheme, true);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QuestionPointAnswer pointAnswer = items.get(position);
        // A fresh listener per bind captures this row's answer and holder, so a recycled holder
        // never acts for its previous option.
        DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (pointAnswer.addingCommentAvailable) {
                    // Started before the selection changes so the layout change from the following
                    // rebind is animated.
                    TransitionManager.beginDelayedTransition(
                            TalsanoViewUtils.getHolderAnimationRoot(holder),
                            TalsanoViewUtils.DEFAULT_QUESTION_COMMENT_TRANSITION
                    );
                }
                onItemClicked(pointAnswer);
            }
        };
        if (getItemViewType(position) == ITEM_OPTION) {
            QuestionViewHolder vh = (QuestionViewHolder)holder;
            // The selected state is recomputed from selectedItems on every bind rather than kept
            // in the holder.
            vh.bind(pointAnswer, selectedItems.contains(pointAnswer), clickListener);
        } else {
            QuestionWithCommentHolder vh = (QuestionWithCommentHolder)holder;
            vh.bind(pointAnswer, selectedItems.contains(pointAnswer), clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the option, never on whether it is selected.
        if (items.get(position).addingCommentAvailable) {
            return ITEM_OPTION_COMMENT;
        }
        return ITEM_OPTION;
    }

    public List<QuestionPointAnswer> getSelectedItems() {
        // Returns the live list, so later clicks change what a caller holds.
        return selectedItems;
    }

    private void onItemClicked(QuestionPointAnswer point) {
        if (selectedItems.contains(point)) {
            selectedItems.remove(point);
        } else {
            selectedItems.add(point);
        }
        // indexOf gives the row of the first equal item, and only that row is rebound.
        notifyItemChanged(items.indexOf(point));
    }
}
