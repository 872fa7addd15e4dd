package com.mm.android.main;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playphone.PlayFragmentActivity;

/**
 * Events of a push message (route /MainModule/activity/PushEventsTabActivity with "msg", "pushType", "linkChannelNums",
 * "device"): opens the play screen of the message's first linked channel on its device as the main screen does, the
 * push playback (pushType 0) or the live view (2), and closes. A message that names no stored device opens nothing.
 */
public class PushEventsTabActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Device device = (Device) getIntent().getSerializableExtra("device");
        if (device != null) {
            int[] linked = getIntent().getIntArrayExtra("linkChannelNums");
            boolean live = getIntent().getIntExtra("pushType", 0) == 2;
            goToActivity(MainActivity.playIntent(this, live ? PlayFragmentActivity.HOME_PREVIEW : PlayFragmentActivity.PLAYBACK, device, null)
                    .putExtra("channelNum", linked[0]).putExtra("isPushEvent", !live).putExtra("link_Channel_Ids", linked));
        }
        finish();
    }
}
