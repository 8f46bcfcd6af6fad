/*
 * Robolectric tests of the Q&A settings screen and of the ConfMgr and ConfUI code behind it. Most
 * tests run LauncherActivity to begin a conference and capture the intent it starts, may send
 * ConfMgr commands, and then start SimpleActivity with that intent and inspect views through the
 * window's decor view. ConfMgr and ConfUI are shared singletons, so each test begins a conference
 * before relying on the flags, and listeners added by listen() stay registered.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.fragment.qamore.QaMoreDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.resources.R;

@RunWith(RobolectricTestRunner.class)
public class QaMoreDialogTest {
    private final ConfMgr confMgr = ConfMgr.getInstance();
    private ActivityController<SimpleActivity> screen;
    private View root;

    /** Runs the launcher, which begins a conference, and returns the intent it starts. */
    private Intent launch() {
        ZMActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Robolectric does not start the next activity. Its shadow only records the intent, which
        // show() then uses to start SimpleActivity.
        return shadowOf(launcher).getNextStartedActivity();
    }

    private void show(Intent intent) {
        screen = Robolectric.buildActivity(SimpleActivity.class, intent).setup();
        root = screen.get().getWindow().getDecorView();
    }

    private void tap(int id) {
        root.findViewById(id).performClick();
    }

    private boolean checked(int id) {
        return ((CheckedTextView) root.findViewById(id)).isChecked();
    }

    private void assertVisibility(int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(visibility, root.findViewById(id).getVisibility());
        }
    }

    @Test
    public void launcherOpensQaSettingsAsConfMgrHoldsThem() {
        Intent intent = launch();
        // Sent before the screen exists, so the screen must read its starting state from ConfMgr:
        // anonymous questions, view-all and answering on, with upvoting still off from
        // beginConference.
        confMgr.handleConfCmd(120);
        confMgr.handleConfCmd(122);
        confMgr.handleConfCmd(126);
        show(intent);
        FragmentManager fm = screen.get().getSupportFragmentManager();
        // Found under the class name because SimpleActivity tags the fragment with the name it was
        // given.
        assertTrue(fm.findFragmentByTag(QaMoreDialog.class.getName()) instanceof QaMoreDialog);
        assertTrue(checked(R.id.chkAllowAskQA));
        // The comment box follows the answer flag set by command 126.
        assertTrue(checked(R.id.chkCanComment));
        assertFalse(checked(R.id.chkCanUpVote));
        assertVisibility(View.VISIBLE, R.id.imgSelectedAllQuestions, R.id.optionChkCanComment);
    }

    @Test
    public void askAnonymouslyTapFlipsOptionAndIsRefusedWithoutConference() {
        show(launch());
        tap(R.id.optionChkAllowAskQA);
        assertTrue(checked(R.id.chkAllowAskQA));
        assertTrue(confMgr.isAllowAskQuestionAnonymously());

        // With no conference the second tap is refused and the box stays checked, so the box
        // reflects accepted commands rather than the tap.
        confMgr.endConference();
        tap(R.id.optionChkAllowAskQA);
        assertTrue(checked(R.id.chkAllowAskQA));
        assertTrue(confMgr.isAllowAskQuestionAnonymously());
    }

    @Test
    public void commentTapFlipsOption() {
        show(launch());
        tap(R.id.optionChkCanComment);
        assertTrue(checked(R.id.chkCanComment));
        assertTrue(confMgr.isAllowAttendeeAnswerQuestion());
    }

    @Test
    public void upVoteTapFlipsOption() {
        show(launch());
        tap(R.id.optionChkCanUpVote);
        assertTrue(checked(R.id.chkCanUpVote));
        assertTrue(confMgr.isAllowAttendeeUpvoteQuestion());
    }

    @Test
    public void viewModeSwitchesRowsAndMarks() {
        Intent intent = launch();
        confMgr.handleConfCmd(122);
        show(intent);
        tap(R.id.llAnswerQaOnly);
        assertFalse(confMgr.isAllowAttendeeViewAllQuestion());
        assertVisibility(View.VISIBLE, R.id.imgSelectedAnswerQaOnly);
        assertVisibility(View.INVISIBLE, R.id.imgSelectedAllQuestions);
        // In answered-only mode the comment and upvote rows and their divider are gone, not just
        // hidden.
        assertVisibility(View.GONE, R.id.optionChkCanComment, R.id.optionChkCanUpVote, R.id.viewDivider);

        tap(R.id.llAllQuestions);
        assertTrue(confMgr.isAllowAttendeeViewAllQuestion());
        assertVisibility(View.VISIBLE, R.id.imgSelectedAllQuestions, R.id.optionChkCanComment,
                R.id.optionChkCanUpVote, R.id.viewDivider);

        // Registered only now, so the earlier taps are not counted. Tapping the mode that is
        // already selected must send no command.
        List<Integer> statuses = listen();
        tap(R.id.llAllQuestions);
        assertTrue(statuses.isEmpty());
    }

    @Test
    public void lockedOptionsAreDisabledAndDim() {
        Intent intent = launch();
        // Replaces the launcher's context with one where nothing is changeable and clears the
        // flags again. Command 122 is still accepted because ConfMgr does not check those flags.
        confMgr.beginConference(new CmmConfContext(false, false, false));
        confMgr.handleConfCmd(122);
        show(intent);
        for (int id : new int[] {R.id.llAllQuestions, R.id.llAnswerQaOnly, R.id.optionChkCanComment,
                R.id.optionChkCanUpVote, R.id.chkCanComment, R.id.chkCanUpVote}) {
            assertFalse(root.findViewById(id).isEnabled());
        }
        // A delta of 0 demands exactly 0.3 alpha for the locked marks.
        assertEquals(0.3f, root.findViewById(R.id.imgSelectedAllQuestions).getAlpha(), 0f);
        assertEquals(0.3f, root.findViewById(R.id.imgSelectedAnswerQaOnly).getAlpha(), 0f);
        for (int id : new int[] {R.id.txtAllQuestions, R.id.txtAnswerQaOnly, R.id.txtCanComment,
                R.id.txtCanUpVote}) {
            assertEquals(screen.get().getColor(R.color.zm_text_dim),
                    ((TextView) root.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void statusChangesShowWhileResumedOnly() {
        show(launch());
        confMgr.handleConfCmd(120);
        assertTrue(checked(R.id.chkAllowAskQA));

        // While paused, the screen is expected not to follow status changes: 121 turns the flag
        // off, yet the box stays checked.
        screen.pause();
        confMgr.handleConfCmd(121);
        assertTrue(checked(R.id.chkAllowAskQA));
    }

    @Test
    public void shownAsDialogTapsShowAndDismissFromClosesIt() {
        // Called only to begin a conference; the intent it returns is not needed here.
        launch();
        ZMActivity host = Robolectric.buildActivity(ZMActivity.class).setup().get();
        FragmentManager fm = host.getSupportFragmentManager();
        QaMoreDialog fragment = new QaMoreDialog();
        fragment.show(fm, QaMoreDialog.class.getName());
        // show() commits asynchronously, so running pending transactions now makes getDialog
        // non-null.
        fm.executePendingTransactions();
        Dialog dialog = fragment.getDialog();
        root = dialog.getWindow().getDecorView();
        tap(R.id.optionChkAllowAskQA);
        assertTrue(checked(R.id.chkAllowAskQA));

        // A null manager and a manager that does not hold the dialog, here its own child manager,
        // must both leave it showing. Only the manager it was shown from closes it.
        QaMoreDialog.dismissFrom(null);
        QaMoreDialog.dismissFrom(fragment.getChildFragmentManager());
        assertTrue(dialog.isShowing());
        QaMoreDialog.dismissFrom(fm);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backButtonClosesInlineScreen() {
        show(launch());
        tap(R.id.btnBack);
        // Shown inline rather than as a dialog, so closing means finishing the host activity.
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void confMgrCommandsSetTheirOptionAndReachListeners() {
        confMgr.beginConference(new CmmConfContext(true, true, true));
        List<Integer> statuses = listen();
        List<BooleanSupplier> options = Arrays.asList(confMgr::isAllowAskQuestionAnonymously,
                confMgr::isAllowAttendeeViewAllQuestion, confMgr::isAllowAttendeeUpvoteQuestion,
                confMgr::isAllowAttendeeAnswerQuestion);
        for (int cmd = 120; cmd <= 127; cmd++) {
            assertTrue(confMgr.handleConfCmd(cmd));
            // (cmd - 120) / 2 picks the flag for the pair. For 125 it is 2, the upvote getter, and
            // since 125 is odd it must read false.
            assertEquals("cmd " + cmd, cmd % 2 == 0, options.get((cmd - 120) / 2).getAsBoolean());
        }
        // 128 lies outside 120..127, so it is refused with no status sent, and the list holds
        // exactly the eight statuses below.
        assertFalse(confMgr.handleConfCmd(128));
        assertEquals(Arrays.asList(30, 30, 32, 32, 33, 33, 34, 34), statuses);
    }

    /** Records each status ConfUI hands on from now. */
    private static List<Integer> listen() {
        List<Integer> statuses = new ArrayList<>();
        ConfUI.getInstance().addListener(new ConfUI.SimpleConfUIListener() {
            @Override
            public boolean onConfStatusChanged2(int status, long data) {
                // Returns add's result only to satisfy the interface; ConfUI ignores it.
                return statuses.add(status);
            }
        });
        return statuses;
    }
}
