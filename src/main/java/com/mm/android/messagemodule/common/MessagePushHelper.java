/*
 * Has two entry points. init registers with PushClient and only logs the returned token.
 * registerReceiver installs one receiver that parses each message as JSON and routes it by its
 * "type" field. Upgrade and hang-up messages become app-wide events carrying Bundles, and a
 * body-temperature alarm starts its detail screen directly. Other types are dropped, and
 * unparsable messages are dropped with a log line.
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.messagemodulephone.p_local.AnatomyTempDetectActivity;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.provider.AppSessionManager;
import com.push.PushClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the app with the push service; the token it gets is what the push provider reports.
 * The app's receiver turns each push message (its form is the push service's) into what the screens
 * handle.
 */
public class MessagePushHelper {
    public void init() {
        String token = PushClient.register(AppSessionManager.appService().getContext());
        LogUtil.d("push registered: " + token);
    }

    /** Registers the app's receiver of push messages; the app does it at every start. */
    public static void registerReceiver(final Context context) {
        // The given context is kept by the receiver and used later to start the temperature
        // screen.
        PushClient.setReceiver(new PushClient.Receiver() {
            @Override
            public void onMessage(String message) {
                try {
                    onPushMessage(context, new JSONObject(message));
                } catch (JSONException e) {
                    LogUtil.d("push message not read: " + message);
                }
            }
        });
    }

    /**
     * An upgrade result goes to the upgrade screen, a call hang-up to the call screen (which compares
     * the serial under "deviceId"), and a body-temperature alarm opens its message screen as a
     * notification tap does.
     */
    private static void onPushMessage(Context context, JSONObject message) {
        // A missing type gives an empty string, which matches no branch.
        String type = message.optString("type");
        Bundle bundle = new Bundle();
        if ("upgrade".equals(type)) {
            bundle.putString("devSN", message.optString("devSN"));
            bundle.putString("upgradeState", message.optString("upgradeState"));
            CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_CLOUD_UPGRAD, bundle);
        } else if ("callHungUp".equals(type)) {
            bundle.putString("deviceId", message.optString("devSN"));
            CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.CALLING_HUNGUP_MSG_RECEIVED, bundle);
        } else if ("anatomyTemp".equals(type)) {
            JSONArray nums = message.optJSONArray("linkChannelNums");
            // A missing channel array gives an empty int array rather than null, so the screen
            // always receives an array.
            int[] channels = new int[nums == null ? 0 : nums.length()];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = nums.optInt(i);
            }
            // NEW_TASK is needed because the receiver's context need not be an activity; the inner
            // "msg" string is passed on as the screen's message JSON.
            context.startActivity(new Intent(context, AnatomyTempDetectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("msg", message.optString("msg")).putExtra("linkChannelNums", channels));
        }
    }
}
