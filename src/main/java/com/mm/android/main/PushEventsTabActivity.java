package com.mm.android.main;

import android.os.Bundle;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Events of a push message (least screen; route /MainModule/activity/PushEventsTabActivity with "msg", "pushType", "linkChannelNums", "device").
 */
public class PushEventsTabActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleScreen.setup(this, getString(R.string.start_events));
    }
}
