/*
 * Worker task that calls CloudSDK.upgradeDevice and posts its result code to a main-looper handler
 * built in the constructor.
 */
package com.mm.android.devicemodule.devicemanager_base.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.easy4IpApi.CloudSDK;

/**
 * Asks the cloud to upgrade a device from a firmware URL. The cloud's result code (20000 when
 * accepted) reaches the callback on the main thread.
 */
public class UpgradeDeviceTask extends BaseRxOnSubscribe {

    public interface Callback {
        void onUpgradeDeviceResult(int resultCode);
    }

    private final String sn;
    private final String url;

    public UpgradeDeviceTask(String sn, String url, final Callback callback) {
        // Every message this handler gets is taken as the result, read from arg1; the message code
        // is not checked.
        super(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                callback.onUpgradeDeviceResult(msg.arg1);
            }
        });
        this.sn = sn;
        this.url = url;
    }

    @Override
    public void doTask() {
        // The SDK call runs on the worker; only its int result crosses to the main thread, as
        // arg1.
        getHander().obtainMessage(1, CloudSDK.upgradeDevice(sn, url), 0).sendToTarget();
    }
}
