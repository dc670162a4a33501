package com.bravano.vvportal.exception;

/** A lesson can't be played: no such lesson, one past those that play, or its file can't be read. */
public class LessonException extends Exception {
    /**
     * Carries only a message, with no cause attached.
     */
    public LessonException(String message) {
        super(message);
    }
}
