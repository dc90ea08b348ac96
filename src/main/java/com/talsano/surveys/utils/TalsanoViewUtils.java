/*
 * View helpers for question lists: a shared transition for opening comment inputs, and the view to
 * run it on.
 */
package com.talsano.surveys.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;

public class TalsanoViewUtils {
    /**
     * A single shared instance that lasts 200 ms.
     */
    public static final Transition DEFAULT_QUESTION_COMMENT_TRANSITION = new AutoTransition().setDuration(200);

    /** The list that holds the option, so the whole list animates when a comment input opens. */
    public static ViewGroup getHolderAnimationRoot(RecyclerView.ViewHolder holder) {
        // Falls back to the item view itself when its parent is not a ViewGroup, which includes
        // when it has no parent.
        return holder.itemView.getParent() instanceof ViewGroup
                ? (ViewGroup) holder.itemView.getParent()
                : (ViewGroup) holder.itemView;
    }
}
