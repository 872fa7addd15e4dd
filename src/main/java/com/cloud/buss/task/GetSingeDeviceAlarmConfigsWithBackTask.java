/*
 * On a background thread, fetches a map from channel number to alarm type names through
 * CloudSDK.getAlarmConfigs, writes each channel's list to the user's ChannelDao, and reports true
 * or false to the callback on the main thread.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.easy4IpApi.CloudSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the alarm types each channel of a cloud device sends alarms for, stores them in the
 * account's ChannelDao and reports success on the main thread.
 */
public class GetSingeDeviceAlarmConfigsWithBackTask extends AsyncTask<String, Integer, Boolean> {

    public interface Callback {
        void result(boolean success);
    }

    private final Context context;
    private final String username;
    private final String sn;
    private final Callback callback;

    public GetSingeDeviceAlarmConfigsWithBackTask(Context context, String username, String sn, Callback callback) {
        // Keeps the application context, so the task holds no reference to an activity that may
        // close before it finishes.
        this.context = context.getApplicationContext();
        this.username = username;
        this.sn = sn;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Passed as an out parameter that getAlarmConfigs fills.
        Map<Integer, List<String>> alarmTypes = new HashMap<>();
        // On a failed fetch nothing is written, so the stored alarm settings stay as they were and
        // the callback gets false.
        if (CloudSDK.getAlarmConfigs(sn, alarmTypes) != CloudSDK.OK) {
            return false;
        }
        // The DAO is obtained per username, so the results go into that account's store.
        ChannelDao channelDao = ChannelDao.getInstance(context, username);
        // Only channels in the reply are updated; channels absent from it keep their stored lists.
        for (Map.Entry<Integer, List<String>> channel : alarmTypes.entrySet()) {
            channelDao.updateChannelAlarm(sn, channel.getKey(), channel.getValue());
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        callback.result(success);
    }
}
