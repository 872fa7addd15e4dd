/*
 * Sends the device the password the user typed for the network chosen earlier. joinWifi reads the
 * password on the calling thread, shows a progress dialog and runs setDeviceWifi on a RxThread
 * worker. A main-looper Handler then hides the dialog and reports success or the error tip.
 * dispatchIntentData must run first, since it supplies the network and the device.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.WifiPwdContract;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.provider.AppSessionManager;

/**
 * Joins a cloud device to the chosen network with the typed password; a refusal (such as a wrong
 * password) shows the cloud's error.
 */
public class WifiPwdPresenterImpl<T extends WifiPwdContract.WifiPwdView> implements WifiPwdContract.WifiPwdPresenter {

    private final T mView;
    private final RxThread thread = new RxThread();
    private WifiInfo wifiInfo;
    private DeviceEntity device;

    public WifiPwdPresenterImpl(T view) {
        mView = view;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        wifiInfo = (WifiInfo) intent.getSerializableExtra("wifiInfo");
        device = (DeviceEntity) intent.getSerializableExtra("deviceEntity");
        // The wifiInfo extra is required, since its SSID is read straight away.
        mView.showCurWifiName(wifiInfo.getSSID());
    }

    @Override
    public void joinWifi() {
        // Read here, before the worker starts, so the worker uses a final copy instead of touching
        // the view.
        final String password = mView.getPassword();
        mView.showProgressDialog(R.string.common_msg_wait, false);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Hidden first, so the dialog closes on both outcomes.
                mView.hideProgressDialog();
                if (msg.what == 1) {
                    mView.onWifiConfigSuccess(new CurWifiInfo(wifiInfo.getSSID()));
                } else {
                    // Any message other than 1 is a failure whose code in arg1 picks the tip.
                    mView.showToastInfo(AppSessionManager.getInstance().getErrorTip(mView.getContextInfo(), msg.arg1, ""));
                }
            }
        };
        thread.createThread(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                AppSessionManager.deviceService().setDeviceWifi(device.getSN(), wifiInfo.getSSID(), password, 15000);
                getHander().obtainMessage(1).sendToTarget();
            }
        });
    }
}
