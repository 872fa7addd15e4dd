/*
 * Renames a device channel off the UI thread and, on success, updates the locally stored channel
 * name. renameChannel goes through the session's device service, while renameChannelOnDevice logs
 * into the device and sends a ChannelTitle config command through NetSDK. Each method wraps its
 * work in a BaseRxOnSubscribe bound to the caller's Handler and posts message what=1 with a
 * Boolean result. Both methods run their tasks on one lazily created RxThread.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.IThread;
import com.mm.android.mobilecommon.thread.RxThread;

import java.io.UnsupportedEncodingException;

public class ChannelNameModel implements IChannelNameModel {

    /**
     * volatile lets a thread that sees a non-null value also see the fully built RxThread, which
     * the double-checked locking in getThread relies on.
     */
    private volatile RxThread thread;

    /**
     * The lock is BaseProvider.class, the same monitor DeviceConfigModel.getThread uses, so
     * creating threads in the two models is serialized even though each model keeps its own
     * RxThread.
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
    public void renameChannel(final String deviceSN, final String channel, final String name, Handler handler) {
        BaseRxOnSubscribe task = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The rename waits up to 15000 for the service. The local database is touched only
                // when the service reports success, so a failed rename leaves the cached name
                // unchanged.
                boolean success = AppSessionManager.deviceService().renameChannel(deviceSN, channel, name, 15000);
                if(success) {
                    ChannelDao channelDao = ChannelDao.getInstance(AppSessionManager.appService().getContext(), AppSessionManager.userService().getUsername(3));
                    // channel must be a decimal integer string; Integer.parseInt throws
                    // NumberFormatException otherwise, for example for "A1".
                    ChannelEntity entity = channelDao.getChannelBySNAndNum(deviceSN, Integer.parseInt(channel));
                    // If no cached channel matches, the update is skipped but the remote success
                    // is still reported as true.
                    if (entity != null) {
                        channelDao.updateChannelName(entity.getId(), Integer.parseInt(channel), name);
                    }
                }

                Handler mHandler = getHander();
                if (mHandler != null) {
                    mHandler.obtainMessage(1, success).sendToTarget();
                }

            }
        };
        getThread().createThread(task);
    }

    @Override
    public void renameChannelOnDevice(String deviceSN, String channel, String name, Handler handler) {
        // Here deviceSN is parsed as an integer device ID for DeviceManager, unlike renameChannel,
        // which passes it to the service as is.
        BaseRxOnSubscribe task = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                boolean result = false;
                Device device = DeviceManager.instance().getDeviceByID(Integer.parseInt(deviceSN));
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                long loginId = loginHandle.handle;
                // A zero handle means there is no login session. result stays false, no command is
                // sent, and false is posted.
                if (loginId != 0) {
                    IN_SetNewDevConfig newConfig = new IN_SetNewDevConfig();
                    newConfig.nCommand = "ChannelTitle";
                    newConfig.nChannelID = Integer.parseInt(channel);
                    AV_CFG_ChannelName config = new AV_CFG_ChannelName();
                    // If UTF-8 is unsupported, only the stack trace is printed and szName keeps
                    // AV_CFG_ChannelName's default value. For example, a 70-byte name keeps bytes
                    // 0 to 62, and byte 63 stays zero.
                    try {
                        byte[] temp = name.getBytes("utf-8");
                        // The UTF-8 name goes into a 64-byte field, cut to 63 bytes so one zero
                        // byte ends it; bytes after the name stay zero.
                        byte[] sourceTemp = new byte[64];
                        System.arraycopy(temp, 0, sourceTemp, 0, Math.min(temp.length, 63));
                        config.szName = sourceTemp;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    newConfig.nCommandObject = config;
                    OUT_SetNewDevConfig outSetNewDevConfig = new OUT_SetNewDevConfig();
                    // On failure the NetSDK last error is logged, so the cause of the false result
                    // appears only in the log.
                    if (ConfigManager.instance().setNewDevConfig(loginHandle.handle, newConfig, outSetNewDevConfig)) {
                        result = true;
                    } else {
                        LogHelper.d("blue", "setLocalDeviceNameAsync failed = " + INetSDK.GetLastError(), null);
                        result = false;
                    }
                }

                if (result) {
                    // The local channel record follows the device only after the device accepts
                    // the config, keeping the two in step.
                    ChannelManager.instance().updateChannelName(name, Integer.valueOf(deviceSN), Integer.valueOf(channel));
                }

                Handler mHandler = getHander();
                if (mHandler != null) {
                    mHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getThread().createThread(task);
    }
}
