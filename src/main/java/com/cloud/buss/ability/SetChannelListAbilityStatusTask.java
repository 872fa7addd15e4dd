/*
 * Calls CloudSDK.setAlarmType once per channel and alarm type on a background thread, collects the
 * state each type ended in, and hands that map with one summary code to the listener.
 */
package com.cloud.buss.ability;

import android.os.AsyncTask;

import com.mm.easy4IpApi.CloudSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches alarm types of channels of a cloud device. The listener gets, on the main thread, the
 * state of each requested type after the call: the requested one if the cloud took it, the
 * previous one otherwise.
 */
public class SetChannelListAbilityStatusTask extends AsyncTask<String, Integer, Integer> {

    public interface SetChannelAbilityStatusListener {
        void setChannelAbilityStatusResult(int result, String errorMessage, HashMap<Integer, HashMap<String, Boolean>> channelAlarmStatuses);
    }

    private final SetChannelAbilityStatusListener listener;
    private final String sn;
    private final HashMap<Integer, HashMap<String, Boolean>> statuses;
    /**
     * Written only in doInBackground and read only in onPostExecute, which AsyncTask runs after
     * it, so no locking is used.
     */
    private final HashMap<Integer, HashMap<String, Boolean>> results = new HashMap<>();

    public SetChannelListAbilityStatusTask(SetChannelAbilityStatusListener listener, String sn, HashMap<Integer, HashMap<String, Boolean>> statuses) {
        this.listener = listener;
        this.sn = sn;
        this.statuses = statuses;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Stays OK unless a call fails. With several failures it ends as the code of the last
        // failing call in HashMap iteration order, which is unspecified.
        int result = CloudSDK.OK;
        for (Map.Entry<Integer, HashMap<String, Boolean>> channel : statuses.entrySet()) {
            // A new map for each channel, so results never aliases the caller's statuses maps.
            HashMap<String, Boolean> states = new HashMap<>();
            for (Map.Entry<String, Boolean> type : channel.getValue().entrySet()) {
                int code = CloudSDK.setAlarmType(sn, channel.getKey(), type.getKey(), type.getValue());
                // Example: request {1: {"motion": true}} and setAlarmType returns a non-OK code 5;
                // states becomes {"motion": false} and result becomes 5.
                states.put(type.getKey(), code == CloudSDK.OK ? type.getValue() : !type.getValue());
                if (code != CloudSDK.OK) {
                    result = code;
                }
            }
            // A channel with an empty type map still gets an empty entry here.
            results.put(channel.getKey(), states);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // results always lists every requested channel and type, even when the summary code is a
        // failure, so the listener can redraw each switch.
        listener.setChannelAbilityStatusResult(result, result == CloudSDK.OK ? "" : "error code " + result, results);
    }
}
