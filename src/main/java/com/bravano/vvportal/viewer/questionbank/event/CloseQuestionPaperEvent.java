package com.bravano.vvportal.viewer.questionbank.event;

/** The open question paper is to close. */
public class CloseQuestionPaperEvent {
}
