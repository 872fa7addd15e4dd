/*
 * Worker task that has the cloud SDK fill a three-slot array and forwards the slots, in order, to
 * the callback.
 */
package com.mm.android.devicemodule.devicemanager_base.task;

import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.easy4IpApi.CloudSDK;

/**
 * Asks the cloud how far a device's upgrade is. The callback runs on the worker thread with the
 * cloud's result code (20000 when answered), the device's version, the status ("downloading",
 * "upgrading" or "idle") and the percent as text.
 */
public class QueryUpgradeProgressTask extends BaseRxOnSubscribe {

    public interface Callback {
        void onQueryProgressResult(int result, String swVersion, String status, String percent);
    }

    private final String sn;
    private final Callback callback;

    public QueryUpgradeProgressTask(String sn, Callback callback) {
        // With no handler, doTask calls the callback itself, so callers must switch to the main
        // thread before touching views.
        super(null);
        this.sn = sn;
        this.callback = callback;
    }

    @Override
    public void doTask() {
        // Index 0 holds the version, 1 the status, 2 the percent; any slot the SDK leaves unset
        // reaches the callback as null.
        String[] progress = new String[3];
        int result = CloudSDK.queryUpgradeProgress(sn, progress);
        callback.onQueryProgressResult(result, progress[0], progress[1], progress[2]);
    }
}
