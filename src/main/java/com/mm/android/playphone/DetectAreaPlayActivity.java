/*
 * Screen that only sets its title bar to the detect-area string; the shown code reads none of the
 * route extras and adds no content of its own.
 */
package com.mm.android.playphone;

import android.os.Bundle;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Detection area of a channel (least screen; route /DMSSPlayModule/activity/DetectAreaPlayActivity with "channel_id", "is_from_new_area_detect", "motionDetect").
 */
public class DetectAreaPlayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate to run first, so the title is set up on an already
        // created activity.
        super.onCreate(savedInstanceState);
        TitleScreen.setup(this, getString(R.string.detect_area));
    }
}
