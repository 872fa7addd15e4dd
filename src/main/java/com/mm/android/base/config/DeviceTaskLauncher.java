/*
 * Builds a DeviceTask for one device and listener, passing the fixed string "DMSS" as its third
 * argument, and starts it.
 */
package com.mm.android.base.config;

import com.mm.buss.commonmodule.device.DeviceTask;

public class DeviceTaskLauncher {
    public static void startDeviceTask(DeviceTask.DeviceTaskListener listener, String deviceId, String modelType) {

        DeviceTask deviceTask = new DeviceTask(listener, deviceId, "DMSS");
        deviceTask.execute();
    }
}
