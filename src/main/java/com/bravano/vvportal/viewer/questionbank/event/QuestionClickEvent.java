package com.bravano.vvportal.viewer.questionbank.event;

import com.bravano.vvportal.viewer.questionbank.model.entity.QuestionItem;

/** A question on a page was tapped: its paper opens at it. */
public class QuestionClickEvent {
    public final int index;
    public final QuestionItem item;

    /**
     * Both fields are final, so the event's values are fixed once it is made.
     */
    public QuestionClickEvent(int index, QuestionItem item) {
        this.index = index;
        this.item = item;
    }
}
