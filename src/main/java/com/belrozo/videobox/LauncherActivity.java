/*
 * Entry activity that begins a conference in which all three attendee Q&A options are changeable,
 * which also turns every option off, and then passes itself to QaMoreDialog.launch to open the
 * settings.
 */
package com.belrozo.videobox;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.fragment.qamore.QaMoreDialog;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The start: begins a conference in which every Q&A option may be changed, and opens its Q&A
 * settings.
 */
public class LauncherActivity extends ZMActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfMgr.getInstance().beginConference(new CmmConfContext(true, true, true));
        QaMoreDialog.launch(this);
    }
}
