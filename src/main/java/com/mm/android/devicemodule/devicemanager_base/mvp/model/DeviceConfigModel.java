/*
 * Reboots a device or sets its enabled state through the session device service, with a 15000
 * timeout. Each call runs on a background RxThread and posts message what=1 with the Boolean
 * result to the caller's Handler. The RxThread is created lazily once per instance and reused by
 * both methods.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.IThread;
import com.mm.android.mobilecommon.thread.RxThread;

public class DeviceConfigModel implements IDeviceConfigModel {
    private volatile RxThread thread;

    /**
     * Double-checked creation under BaseProvider.class, the same lock ChannelNameModel uses. The
     * volatile field makes the unlocked first check see a fully built RxThread.
     */
    protected IThread getThread() {
        if (thread == null) {
            synchronized (BaseProvider.class) {
                if (thread == null) {
                    thread = new RxThread();
                }
            }
        }
        return thread;
    }

    @Override
    public void rebootDevice(final String deviceSN, final String channel, Handler handler) {
        BaseRxOnSubscribe task = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // If the service throws BusinessException, it leaves doTask before the what=1
                // message is posted, so the exception goes to BaseRxOnSubscribe.
                boolean success = AppSessionManager.deviceService().rebootDevice(deviceSN, channel, 15000);
                Handler mHandler = getHander();
                if (mHandler != null) {
                    mHandler.obtainMessage(1, success).sendToTarget();
                }
            }
        };
        getThread().createThread(task);
    }

    @Override
    public void setDeviceEnabled(final String deviceSN, final String channel, final boolean enable, Handler handler) {
        BaseRxOnSubscribe task = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // enable is passed through as given, and the service's Boolean reply is what the
                // Handler receives.
                boolean result = AppSessionManager.deviceService().setDeviceEnabled(deviceSN, channel, enable, 15000);
                Handler mHandler = getHander();
                if (mHandler != null) {
                    mHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getThread().createThread(task);
    }
}
