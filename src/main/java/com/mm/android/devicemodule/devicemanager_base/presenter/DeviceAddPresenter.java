/*
 * Runs the cloud bind check for one serial on an RxThread worker and hands the outcome to the view
 * through a main-looper Handler made for that call, so every DeviceAddView callback runs on the
 * main thread. The worker posts a private message code and, for an unbound device, goes on to a
 * device login and the cloud bind within the same task. setDeviceInfo must come before
 * checkBindInfo, because bind reads the stored user name, password and device name on the worker.
 */
package com.mm.android.devicemodule.devicemanager_base.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.company.NetSDK.INetSDK;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.contract.DeviceAddView;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

import java.util.Collections;

/**
 * Adds a P2P device to the signed-in cloud account. The cloud's bind state of the serial decides:
 * a serial the cloud does not know is saved locally (onSubmitReady), a bound one goes to the
 * local copy or an error, an unbound one is bound once the credentials log in to the device.
 */
public class DeviceAddPresenter {

    /**
     * Message codes passed from the worker to this call's handler; they only need to differ from
     * one another.
     */
    private static final int MSG_CLOUD_ERROR = 10;
    private static final int MSG_LOGIN_ERROR = 11;
    private static final int MSG_ADDED = 12;
    private static final int MSG_SUBMIT = 13;
    private static final int MSG_BOUND = 14;

    private final Context mContext;
    private final DeviceAddView mView;
    private final RxThread thread = new RxThread();
    /**
     * Written by setDeviceInfo and read on the worker by bind; null if setDeviceInfo was never
     * called.
     */
    private String userName;
    private String password;
    private String deviceName;

    public DeviceAddPresenter(Context context, DeviceAddView view) {
        mContext = context;
        mView = view;
    }

    public void setDeviceInfo(String sn, String userName, String password, String deviceName, int previewType, int playbackType) {
        this.userName = userName;
        this.password = password;
        this.deviceName = deviceName;
    }

    public void checkBindInfo(final String sn) {
        // A new handler each call captures this call's serial, so onDeviceAdded reports the serial
        // that was checked.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CLOUD_ERROR:
                        mView.onCloudAddError(msg.arg1, null);
                        break;
                    case MSG_LOGIN_ERROR:
                        mView.onLoginError(msg.arg1, msg.arg2);
                        break;
                    case MSG_ADDED:
                        mView.onDeviceAdded(sn);
                        break;
                    case MSG_SUBMIT:
                        mView.onSubmitReady();
                        break;
                    case MSG_BOUND:
                        String owner = (String) msg.obj;
                        // With local sync chosen the owner goes to the view whoever it is;
                        // otherwise the owner is compared with the signed-in user id, giving 701
                        // for the user's own device and 702 with the repeat-bind text for another
                        // account.
                        if (mView.isSynchronizeLocalSelected()) {
                            mView.onSynchronizeLocal(Collections.singletonList(owner), sn);
                        } else if (owner.equals(AppSessionManager.getAccountProvider().getUserId())) {
                            mView.onCloudAddError(701, null);
                        } else {
                            mView.onCloudAddError(702, mContext.getString(R.string.cloud_add_device_bind_repeat));
                        }
                        break;
                }
            }
        };
        thread.createThread(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() {
                // One-slot out parameter for getBindInfo; it stays null unless the call writes an
                // owner into it.
                String[] owner = new String[1];
                int code = CloudSDK.getBindInfo(sn, owner);
                // Checked before the general failure branch, so an unknown serial leads to
                // onSubmitReady rather than an error.
                if (code == CloudSDK.ERROR_DEVICE_NOT_EXIST) {
                    getHander().sendEmptyMessage(MSG_SUBMIT);
                } else if (code != CloudSDK.OK) {
                    // An offline device maps to 704 and every other failure to 705.
                    getHander().obtainMessage(MSG_CLOUD_ERROR, code == CloudSDK.ERROR_DEVICE_OFFLINE ? 704 : 705, 0).sendToTarget();
                } else if (owner[0] != null) {
                    getHander().obtainMessage(MSG_BOUND, owner[0]).sendToTarget();
                } else {
                    bind(sn, getHander());
                }
            }
        });
    }

    /**
     * Runs on the worker. The serial is set as the device's IP so LoginModule reaches the device
     * by it; a zero handle means the login failed, and its error code and remaining attempts go
     * out as arg1 and arg2.
     */
    private void bind(String sn, Handler handler) {
        Device device = new Device();
        device.setIp(sn);
        device.setPort("37777");
        device.setUserName(userName);
        device.setPassWord(password);
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
        if (loginHandle.handle == 0) {
            handler.obtainMessage(MSG_LOGIN_ERROR, loginHandle.errorCode, loginHandle.leftLogTimes).sendToTarget();
            return;
        }
        // The login only proves the credentials, so its session is closed before the cloud bind.
        INetSDK.Logout(loginHandle.handle);
        if (CloudSDK.bindDevice(sn, deviceName, userName, password) == CloudSDK.OK) {
            handler.sendEmptyMessage(MSG_ADDED);
        } else {
            handler.obtainMessage(MSG_CLOUD_ERROR, 708, 0).sendToTarget();
        }
    }
}
