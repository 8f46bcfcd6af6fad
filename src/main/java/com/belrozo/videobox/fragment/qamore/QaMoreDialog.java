/*
 * Shows the host's Q&A settings either as a dialog or as an inline screen, and turns each tap into
 * a numbered command on the ConfMgr singleton. Both view paths inflate the same layout into the
 * same fields, route clicks to onClick and then call update. update reads the current settings
 * back and passes them to refreshPermissionViews, which sets the check marks, visibility, enabled
 * state and text colour. Each handler sends its command first and changes the views only if
 * handleConfCmd returns true. While the fragment is resumed, a ConfUI listener re-runs update for
 * four status codes, so changes made elsewhere appear here.
 */
package com.belrozo.videobox.fragment.qamore;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.resources.R;

public class QaMoreDialog extends ZMDialogFragment implements View.OnClickListener {
    @Nullable
    private View allowAskOption;
    @Nullable
    private View commentOption;
    @Nullable
    private View upVoteOption;
    @Nullable
    private CheckedTextView allowAskCheck;
    @Nullable
    private CheckedTextView upVoteCheck;
    @Nullable
    private CheckedTextView commentCheck;
    @Nullable
    private Button backButton;
    @Nullable
    private TextView commentLabel;
    @Nullable
    private TextView upVoteLabel;
    @Nullable
    private View allQuestionsLayout;
    @Nullable
    private View answerOnlyLayout;
    @Nullable
    private ImageView allQuestionsCheck;
    @Nullable
    private ImageView answerOnlyCheck;
    @Nullable
    private TextView allQuestionsLabel;
    @Nullable
    private TextView answerOnlyLabel;
    @Nullable
    private View divider;
    /**
     * Created on the first onResume and kept for the fragment's life, so onPause removes the same
     * instance that onResume added.
     */
    @Nullable
    private ConfUI.IConfUIListener confListener;

    /**
     * The back key can close the fragment. In dialog form, onCreateDialog sets the same on the
     * dialog it builds and also lets outside taps close it.
     */
    public QaMoreDialog() {
        setCancelable(true);
    }

    private void closeDialog() {
        finishFragment(true);
    }

    /**
     * Sends 123 only while view-all is on, so tapping the row that is already selected sends
     * nothing. On success it redraws with false as the new state instead of re-reading ConfMgr,
     * which hides the comment and up-vote rows.
     */
    private void requestAnswerOnlyMode() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (confMgr.isAllowAttendeeViewAllQuestion() && confMgr.handleConfCmd(123)) {
            refreshPermissionViews(false);
        }
    }

    /**
     * Mirror of requestAnswerOnlyMode: sends 122 only while view-all is off, then redraws with
     * true. That shows the comment and up-vote rows and reloads their checks from ConfMgr.
     */
    private void requestAllQuestionsMode() {
        ConfMgr confMgr = ConfMgr.getInstance();
        if (!confMgr.isAllowAttendeeViewAllQuestion() && confMgr.handleConfCmd(122)) {
            refreshPermissionViews(true);
        }
    }

    /**
     * Reads the current value, sends the opposite command and flips the box only if the command is
     * accepted, so a refused command leaves the box as it was. It is reached only from onClick,
     * after the views are bound.
     */
    private void toggleAskAnonymously() {
        boolean isAllowAskAnonymously = ConfMgr.getInstance().isAllowAskQuestionAnonymously();
        // 121 turns the option off, 120 turns it on
        if (ConfMgr.getInstance().handleConfCmd(isAllowAskAnonymously ? 121 : 120)) {
            allowAskCheck.setChecked(!isAllowAskAnonymously);
        }
    }

    /**
     * Same toggle pattern with 127 and 126. For example, if answering is allowed, 127 is sent and
     * on success the box is cleared.
     */
    private void toggleCommentPermission() {
        boolean isAllowAnswerQuestion = ConfMgr.getInstance().isAllowAttendeeAnswerQuestion();
        if (ConfMgr.getInstance().handleConfCmd(isAllowAnswerQuestion ? 127 : 126)) {
            commentCheck.setChecked(!isAllowAnswerQuestion);
        }
    }

    /**
     * Same toggle pattern with 125 and 124, driven by the up-vote setting.
     */
    private void toggleUpVotePermission() {
        boolean isAllowUpVote = ConfMgr.getInstance().isAllowAttendeeUpvoteQuestion();
        if (ConfMgr.getInstance().handleConfCmd(isAllowUpVote ? 125 : 124)) {
            upVoteCheck.setChecked(!isAllowUpVote);
        }
    }

    /**
     * Lets other code close the dialog without holding a reference to it. A null manager, or no
     * fragment under the tag, is a no-op.
     */
    public static void dismissFrom(@Nullable FragmentManager fm) {
        if (fm == null) {
            return;
        }

        // The tag is the class name, the same string that launch passes to SimpleActivity.show.
        QaMoreDialog dialog = (QaMoreDialog) fm.findFragmentByTag(QaMoreDialog.class.getName());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Expects every view field to be bound, since it dereferences them without checks. The
     * argument, not ConfMgr, decides which mode row is marked, so callers can pass the state a
     * command has just set.
     */
    private void refreshPermissionViews(boolean isAttendeeViewAll) {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfContext confContext = confMgr.getConfContext();
        // With no conference context nothing is redrawn, and the views keep their previous state.
        if (confContext == null) {
            return;
        }

        Resources resources = getResources();
        // When the view mode cannot be changed, both mode rows stop taking clicks, their check
        // icons fade to 0.3 alpha and the labels turn dim. The rows stay visible.
        if (confContext.isAllowAttendeeViewAllQuestionChangable()) {
            allQuestionsLayout.setEnabled(true);
            answerOnlyLayout.setEnabled(true);
            allQuestionsCheck.setAlpha(1.0f);
            answerOnlyCheck.setAlpha(1.0f);
            allQuestionsLabel.setTextColor(resources.getColor(R.color.zm_text_light_dark));
            answerOnlyLabel.setTextColor(resources.getColor(R.color.zm_text_light_dark));
        } else {
            allQuestionsLayout.setEnabled(false);
            answerOnlyLayout.setEnabled(false);
            allQuestionsCheck.setAlpha(0.3f);
            answerOnlyCheck.setAlpha(0.3f);
            allQuestionsLabel.setTextColor(resources.getColor(R.color.zm_text_dim));
            answerOnlyLabel.setTextColor(resources.getColor(R.color.zm_text_dim));
        }

        // The comment and up-vote rows are shown only in view-all mode. Their checks are reloaded
        // each time, so values changed while the rows were hidden are current when they reappear.
        if (isAttendeeViewAll) {
            allQuestionsCheck.setVisibility(View.VISIBLE);
            answerOnlyCheck.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.VISIBLE);
            commentOption.setVisibility(View.VISIBLE);
            upVoteOption.setVisibility(View.VISIBLE);
            upVoteCheck.setChecked(confMgr.isAllowAttendeeUpvoteQuestion());
            commentCheck.setChecked(confMgr.isAllowAttendeeAnswerQuestion());

            // A row whose setting cannot be changed is disabled along with its check box, and its
            // label is dimmed.
            if (confContext.isAllowAttendeeUpvoteQuestionChangable()) {
                upVoteOption.setEnabled(true);
                upVoteCheck.setEnabled(true);
                upVoteLabel.setTextColor(resources.getColor(R.color.zm_text_light_dark));
            } else {
                upVoteOption.setEnabled(false);
                upVoteCheck.setEnabled(false);
                upVoteLabel.setTextColor(resources.getColor(R.color.zm_text_dim));
            }

            if (confContext.isAllowAttendeeAnswerQuestionChangable()) {
                commentOption.setEnabled(true);
                commentCheck.setEnabled(true);
                commentLabel.setTextColor(resources.getColor(R.color.zm_text_light_dark));
            } else {
                commentOption.setEnabled(false);
                commentCheck.setEnabled(false);
                commentLabel.setTextColor(resources.getColor(R.color.zm_text_dim));
            }
        } else {
            // In answer-only mode the divider and both attendee rows are GONE, so they take no
            // space. Their checks and enabled state are left untouched.
            allQuestionsCheck.setVisibility(View.INVISIBLE);
            answerOnlyCheck.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            commentOption.setVisibility(View.GONE);
            upVoteOption.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog-form view, wrapped in the dialog theme and inflated with no parent because
     * onCreateDialog hands it to the builder. Unlike onCreateView, it does not look up or wire the
     * back button.
     */
    private View createContent() {
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material);
        View contentView = View.inflate(context, R.layout.zm_dialog_qa_more, null);
        allowAskOption = contentView.findViewById(R.id.optionChkAllowAskQA);
        commentOption = contentView.findViewById(R.id.optionChkCanComment);
        upVoteOption = contentView.findViewById(R.id.optionChkCanUpVote);
        allowAskOption.setOnClickListener(this);
        commentOption.setOnClickListener(this);
        upVoteOption.setOnClickListener(this);
        allowAskCheck = contentView.findViewById(R.id.chkAllowAskQA);
        upVoteCheck = contentView.findViewById(R.id.chkCanUpVote);
        commentCheck = contentView.findViewById(R.id.chkCanComment);
        commentLabel = contentView.findViewById(R.id.txtCanComment);
        upVoteLabel = contentView.findViewById(R.id.txtCanUpVote);
        allQuestionsLayout = contentView.findViewById(R.id.llAllQuestions);
        answerOnlyLayout = contentView.findViewById(R.id.llAnswerQaOnly);
        allQuestionsCheck = contentView.findViewById(R.id.imgSelectedAllQuestions);
        answerOnlyCheck = contentView.findViewById(R.id.imgSelectedAnswerQaOnly);
        allQuestionsLabel = contentView.findViewById(R.id.txtAllQuestions);
        answerOnlyLabel = contentView.findViewById(R.id.txtAnswerQaOnly);
        divider = contentView.findViewById(R.id.viewDivider);
        allQuestionsLayout.setOnClickListener(this);
        answerOnlyLayout.setOnClickListener(this);
        // All views are bound by this point, so update's guard passes and the first draw matches
        // ConfMgr.
        update();

        return contentView;
    }

    /**
     * Opens the screen through SimpleActivity, using the class name and an empty bundle.
     */
    public static void launch(@NonNull ZMActivity activity) {
        SimpleActivity.show(activity, QaMoreDialog.class.getName(), new Bundle(), 0);
    }

    /**
     * Every refresh from ConfMgr goes through here: it sets the anonymous-ask box, then redraws
     * the rest for the current view mode.
     */
    private void update() {
        // onResume and status callbacks can arrive before any view is inflated; this check keeps
        // them from reaching refreshPermissionViews in that case.
        if (allowAskCheck == null) {
            return;
        }

        ConfMgr confMgr = ConfMgr.getInstance();
        allowAskCheck.setChecked(confMgr.isAllowAskQuestionAnonymously());
        refreshPermissionViews(confMgr.isAllowAttendeeViewAllQuestion());
    }

    /**
     * Routes by view id. btnBack is wired only in onCreateView, so that branch is reached only
     * inline. Any other id is ignored.
     */
    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.optionChkAllowAskQA) {
            toggleAskAnonymously();
        } else if (id == R.id.optionChkCanComment) {
            toggleCommentPermission();
        } else if (id == R.id.optionChkCanUpVote) {
            toggleUpVotePermission();
        } else if (id == R.id.llAnswerQaOnly) {
            requestAnswerOnlyMode();
        } else if (id == R.id.llAllQuestions) {
            requestAllQuestionsMode();
        } else if (id == R.id.btnBack) {
            closeDialog();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // createContent runs here, so every field is bound while the dialog is being built.
        Dialog dialog = new ZMAlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTheme(R.style.ZMDialog_Material)
                .setView(createContent())
                .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * View path used when the fragment is shown inline. Unlike createContent, it also binds the
     * back button. Shown as a dialog, the fragment keeps createContent's view and binds nothing here.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In dialog form, returning null leaves onCreateDialog's view as the only content and
        // keeps these lookups from rebinding the fields to a second copy of the layout.
        if (getShowsDialog()) {
            return null;
        }
        View contentView = inflater.inflate(R.layout.zm_dialog_qa_more, container, false);
        allowAskOption = contentView.findViewById(R.id.optionChkAllowAskQA);
        commentOption = contentView.findViewById(R.id.optionChkCanComment);
        upVoteOption = contentView.findViewById(R.id.optionChkCanUpVote);
        backButton = contentView.findViewById(R.id.btnBack);
        allowAskOption.setOnClickListener(this);
        commentOption.setOnClickListener(this);
        upVoteOption.setOnClickListener(this);
        allowAskCheck = contentView.findViewById(R.id.chkAllowAskQA);
        upVoteCheck = contentView.findViewById(R.id.chkCanUpVote);
        commentCheck = contentView.findViewById(R.id.chkCanComment);
        commentLabel = contentView.findViewById(R.id.txtCanComment);
        upVoteLabel = contentView.findViewById(R.id.txtCanUpVote);
        allQuestionsLayout = contentView.findViewById(R.id.llAllQuestions);
        answerOnlyLayout = contentView.findViewById(R.id.llAnswerQaOnly);
        allQuestionsCheck = contentView.findViewById(R.id.imgSelectedAllQuestions);
        answerOnlyCheck = contentView.findViewById(R.id.imgSelectedAnswerQaOnly);
        allQuestionsLabel = contentView.findViewById(R.id.txtAllQuestions);
        answerOnlyLabel = contentView.findViewById(R.id.txtAnswerQaOnly);
        divider = contentView.findViewById(R.id.viewDivider);
        allQuestionsLayout.setOnClickListener(this);
        answerOnlyLayout.setOnClickListener(this);
        // Only this path binds the back button, which closes the fragment through closeDialog.
        backButton.setOnClickListener(this);
        update();
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addListener in onResume, so status callbacks stop while the fragment is not
        // in the foreground.
        ConfUI.getInstance().removeListener(confListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built only once, so each resume re-adds the same object that the previous onPause
        // removed.
        if (confListener == null) {
            confListener = new ConfUI.SimpleConfUIListener() {
                @Override
                public boolean onConfStatusChanged2(int status, long data) {
                    // Statuses that affect the options shown here
                    if (status == 30
                            || status == 32
                            || status == 33
                            || status == 34) {
                        QaMoreDialog.this.update();
                    }

                    // Returns true for every status, including the ones it ignores.
                    return true;
                }
            };
        }
        ConfUI.getInstance().addListener(confListener);

        // Refreshes on every resume because settings may have changed while paused, when no
        // listener was registered.
        update();
    }

    /**
     * Defers straight to the superclass and adds nothing of its own.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
