/*
 * Entry point for device upgrades: the URL upgrade and the progress query each run their task on
 * one shared RxThread, while the build-time upgrade calls the cloud SDK directly on the caller's
 * thread.
 */
package com.mm.android.devicemodule.devicemanager_base.task;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.easy4IpApi.CloudSDK;
import com.mm.easy4IpApi.IAppListener;

/**
 * Cloud firmware upgrades: by URL with polled progress, or by build time with the cloud SDK
 * reporting to an IAppListener.
 */
public class CloudUpgradeManager {

    private static final CloudUpgradeManager sInstance = new CloudUpgradeManager();
    private final RxThread thread = new RxThread();

    public static CloudUpgradeManager getInstance() {
        return sInstance;
    }

    public void upgradeByUrl(UpgradeDeviceTask.Callback callback, String sn, String url) {
        // The result reaches the callback on the main thread through the task's own handler.
        thread.createThread(new UpgradeDeviceTask(sn, url, callback));
    }

    /**
     * buildTime is the firmware's build, "yyyy-MM-dd HH:mm:ss".
     */
    public void upgradeByBuildTime(DeviceEntity device, String buildTime, IAppListener listener) {
        CloudSDK.upgradeDeviceByBuildTime(device.getSN(), buildTime, listener);
    }

    public void queryUpgradeProgress(QueryUpgradeProgressTask.Callback callback, String sn) {
        // Unlike the URL upgrade, this callback runs on the worker thread.
        thread.createThread(new QueryUpgradeProgressTask(sn, callback));
    }
}
