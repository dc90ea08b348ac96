/*
 * Its single method takes no argument, so it reports only that a choice was made, not which one.
 */
package com.talsano.surveys.presentation.question.single;

/** Told when an option of a single-choice question is tapped. */
public interface QuestionAdapterListener {
    void onAnswerSelected();
}
