/*
 * Starts a plain thread on each execute call and makes the blocking CloudSDK reset request there.
 * It then posts the outcome to a Handler on the main looper, so the listener always runs on the UI
 * thread. The failure text comes from the session's error message provider with the app context.
 */
package com.mm.buss.commonmodule.device;

import android.os.Handler;
import android.os.Looper;

import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

/**
 * Sends the cloud the reset request for a scanned device, off the main thread. The listener hears
 * on the main thread: 1 when the request was sent, else 0 with the cloud's error text.
 */
public class DeviceTask {
    public interface DeviceTaskListener {
        void onResult(int result, String message);
    }

    private final DeviceTaskListener listener;
    private final String deviceId;

    public DeviceTask(DeviceTaskListener listener, String deviceId, String tag) {
        this.listener = listener;
        this.deviceId = deviceId;
    }

    /**
     * Each call starts a new thread and a new request, with no check for one already running.
     */
    public void execute() {
        new Thread() {
            @Override
            public void run() {
                // Final so the posted Runnable can capture it across threads.
                final int code = CloudSDK.requestDeviceReset(deviceId);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == CloudSDK.OK) {
                            listener.onResult(1, "");
                        } else {
                            // The empty default means an unknown code yields the text that carries
                            // the code.
                            listener.onResult(0, AppSessionManager.getErrorMessageProvider()
                                    .getErrorMessage(AppSessionManager.appService().getContext(), code, ""));
                        }
                    }
                });
            }
        }.start();
    }
}
