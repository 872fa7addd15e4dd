/*
 * Requests leave-word records for a device ID, with the reply delivered through a Handler.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

public interface LeaveWordModel {
    void getLeaveWordRecords(int deviceId , Handler handler);
}
