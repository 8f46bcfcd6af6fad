/*
 * Single shared holder of the current conference and its four Q&A flags. beginConference installs
 * a context and clears the flags. handleConfCmd sets one flag per accepted command and then tells
 * ConfUI's listeners on the calling thread. endConference drops the context so later commands are
 * refused.
 */
package com.belrozo.videobox.confapp;

import androidx.annotation.Nullable;

/**
 * The conference in progress and its Q&A options, which start off and change only through
 * accepted commands. Each accepted command is reported to ConfUI's listeners.
 */
public class ConfMgr {
    private static final ConfMgr instance = new ConfMgr();
    @Nullable
    private CmmConfContext confContext;
    private boolean allowAskQuestionAnonymously;
    private boolean allowAttendeeViewAllQuestion;
    private boolean allowAttendeeUpvoteQuestion;
    private boolean allowAttendeeAnswerQuestion;

    public static ConfMgr getInstance() {
        return instance;
    }

    /**
     * Begins a conference, with every Q&A option off.
     */
    public void beginConference(CmmConfContext context) {
        confContext = context;
        allowAskQuestionAnonymously = false;
        allowAttendeeViewAllQuestion = false;
        allowAttendeeUpvoteQuestion = false;
        allowAttendeeAnswerQuestion = false;
    }

    /**
     * The flags keep their values. Only the context goes, which is enough for handleConfCmd to
     * refuse commands.
     */
    public void endConference() {
        confContext = null;
    }

    @Nullable
    public CmmConfContext getConfContext() {
        return confContext;
    }

    public boolean isAllowAskQuestionAnonymously() {
        return allowAskQuestionAnonymously;
    }

    public boolean isAllowAttendeeViewAllQuestion() {
        return allowAttendeeViewAllQuestion;
    }

    public boolean isAllowAttendeeUpvoteQuestion() {
        return allowAttendeeUpvoteQuestion;
    }

    public boolean isAllowAttendeeAnswerQuestion() {
        return allowAttendeeAnswerQuestion;
    }

    /**
     * Commands in on/off pairs: 120/121 anonymous questions, 122/123 attendees see all questions or
     * answered ones only, 124/125 upvote, 126/127 answer. Returns false, changing nothing, for any
     * other command or while no conference is in progress.
     */
    public boolean handleConfCmd(int cmd) {
        // Only whether a conference exists is checked; the context's changeable flags play no part
        // in accepting a command.
        if (confContext == null) {
            return false;
        }

        // In each pair the even member means on: 126 sets answering on, and 127 sets it off.
        boolean on = cmd % 2 == 0;
        int status;
        switch (cmd) {
            case 120:
            case 121:
                allowAskQuestionAnonymously = on;
                status = 30;
                break;
            case 122:
            case 123:
                allowAttendeeViewAllQuestion = on;
                status = 32;
                break;
            case 124:
            case 125:
                allowAttendeeUpvoteQuestion = on;
                status = 33;
                break;
            case 126:
            case 127:
                allowAttendeeAnswerQuestion = on;
                status = 34;
                break;
            default:
                return false;
        }
        // Sent after the flag is set, so a listener reading ConfMgr sees the new value. It goes
        // out even when the value did not change, and the command itself rides along as the data.
        ConfUI.getInstance().notifyConfStatusChanged(status, cmd);
        return true;
    }
}
