/*
 * Immutable record of which attendee Q&A options the host may change in the current conference.
 * ConfMgr keeps the instance passed to beginConference, and handleConfCmd accepts commands only
 * while one is held. There is no flag here for anonymous questions.
 */
package com.belrozo.videobox.confapp;

/**
 * The conference in progress: which Q&A options may be changed in it, as given when it is created.
 */
public class CmmConfContext {
    private final boolean allowAttendeeViewAllQuestionChangable;
    private final boolean allowAttendeeUpvoteQuestionChangable;
    private final boolean allowAttendeeAnswerQuestionChangable;

    /**
     * Arguments run view-all, upvote, answer. The test passes all false to get a screen where
     * those rows are disabled and dimmed.
     */
    public CmmConfContext(boolean allowAttendeeViewAllQuestionChangable,
                          boolean allowAttendeeUpvoteQuestionChangable,
                          boolean allowAttendeeAnswerQuestionChangable) {
        this.allowAttendeeViewAllQuestionChangable = allowAttendeeViewAllQuestionChangable;
        this.allowAttendeeUpvoteQuestionChangable = allowAttendeeUpvoteQuestionChangable;
        this.allowAttendeeAnswerQuestionChangable = allowAttendeeAnswerQuestionChangable;
    }

    public boolean isAllowAttendeeViewAllQuestionChangable() {
        return allowAttendeeViewAllQuestionChangable;
    }

    public boolean isAllowAttendeeUpvoteQuestionChangable() {
        return allowAttendeeUpvoteQuestionChangable;
    }

    public boolean isAllowAttendeeAnswerQuestionChangable() {
        return allowAttendeeAnswerQuestionChangable;
    }
}
