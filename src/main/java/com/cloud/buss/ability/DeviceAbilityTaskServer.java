/*
 * Holds one shared instance whose method starts a new SetChannelListAbilityStatusTask per call, so
 * calls share no state and may overlap.
 */
package com.cloud.buss.ability;

import java.util.HashMap;

/**
 * Starts the cloud tasks on device abilities.
 */
public class DeviceAbilityTaskServer {
    private static final DeviceAbilityTaskServer instance = new DeviceAbilityTaskServer();

    public static DeviceAbilityTaskServer instance() {
        return instance;
    }

    /**
     * statuses: channel number to {alarm type: enable}. May be called from any thread.
     */
    public void setChannelListAblityStatus(SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener listener, String sn, HashMap<Integer, HashMap<String, Boolean>> statuses) {
        // A new task is built for every call because an AsyncTask can run only once; the listener
        // is reached through the task's onPostExecute.
        new SetChannelListAbilityStatusTask(listener, sn, statuses).execute();
    }
}
