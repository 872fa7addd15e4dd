/*
 * Passes the push straight through to the play screen and then closes. It builds the play intent
 * through MainActivity.playIntent with no channel, then replaces the channel number and adds the
 * push extras. It finishes whether or not it started anything.
 */
package com.mm.android.main;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playphone.PlayFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events of a push message (route /MainModule/activity/PushEventsTabActivity with "msg", "pushType", "linkChannelNums",
 * "device"): opens the play screen of the message's linked channels on its device as the main screen does (the first
 * one, or the message's own "channel" when none is linked), the push playback (pushType 0) or the live view (2), and
 * closes. A message that names no stored device opens nothing.
 */
public class PushEventsTabActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Device device = (Device) getIntent().getSerializableExtra("device");
        if (device != null) {
            int[] linked = getIntent().getIntArrayExtra("linkChannelNums");
            if (linked == null || linked.length == 0) {
                try {
                    // With no linked channels, the message JSON's "channel" is used; optInt gives
                    // 0 when the key is absent.
                    linked = new int[]{new JSONObject(getIntent().getStringExtra("msg")).optInt("channel")};
                } catch (JSONException e) {
                    // Unreadable JSON falls back to channel 0.
                    linked = new int[1];
                }
            }
            // Any pushType other than 2, including a missing one, opens the push playback.
            boolean live = getIntent().getIntExtra("pushType", 0) == 2;
            // This "channelNum" replaces the 0 that playIntent put, and isPushEvent is true only
            // for playback.
            goToActivity(MainActivity.playIntent(this, live ? PlayFragmentActivity.HOME_PREVIEW : PlayFragmentActivity.PLAYBACK, device, null)
                    .putExtra("channelNum", linked[0]).putExtra("isPushEvent", !live).putExtra("link_Channel_Ids", linked));
        }
        finish();
    }
}
