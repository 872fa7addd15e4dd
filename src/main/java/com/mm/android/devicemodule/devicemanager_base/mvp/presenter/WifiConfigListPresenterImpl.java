/*
 * Lists the networks a cloud device can see and joins one of them without a password.
 * dispatchIntentData reads the current network and the device and shows the current name.
 * requestWifiList checks the phone's own connection, fetches the list on a RxThread worker and
 * maps the outcome to a list state in a main-looper Handler. connectWifi follows the same worker
 * and Handler path and replaces curWifiInfo on success.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager_base.mvp.contract.WifiConfigListContract;
import com.mm.android.mobilecommon.businesstip.BusinessErrorCode;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.provider.AppSessionManager;

import java.util.List;

/**
 * Asks the cloud for the Wi-Fi networks a device sees and joins an open one. List states: 0 list,
 * 1 error, 2 empty, 3 device offline, 4 the phone has no network.
 */
public class WifiConfigListPresenterImpl<T extends WifiConfigListContract.WifiConfigListView> implements WifiConfigListContract.WifiConfigListPresenter {

    private final T mView;
    private final RxThread thread = new RxThread();
    private DeviceEntity device;
    /**
     * Network the device is on; it is replaced after a successful connectWifi, so getCurWifiInfo
     * reflects the join.
     */
    private CurWifiInfo curWifiInfo;

    public WifiConfigListPresenterImpl(T view) {
        mView = view;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        curWifiInfo = (CurWifiInfo) intent.getSerializableExtra("curWifiInfo");
        device = (DeviceEntity) intent.getSerializableExtra("deviceEntity");
        // A missing info or SSID shows an empty name instead of failing.
        mView.showCurWifi(curWifiInfo == null || curWifiInfo.getSSID() == null ? "" : curWifiInfo.getSSID(), false);
    }

    @Override
    public void requestWifiList(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Without a connected phone network the state is set to 4 and no cloud call is made.
        if (network == null || !network.isConnected()) {
            mView.showWifiListState(4);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper()) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    List<WifiInfo> list = (List<WifiInfo>) msg.obj;
                    // An empty list sets state 2 and a non-empty one state 0; the list is passed
                    // to the view in both cases.
                    mView.showWifiListState(list.isEmpty() ? 2 : 0);
                    mView.showWifiList(list);
                } else {
                    // Any message other than 1 is a failure with its code in arg1: the offline
                    // code gives state 3 and every other code gives 1.
                    mView.showWifiListState(msg.arg1 == BusinessErrorCode.BEC_DEVICE_OFFLINE ? 3 : 1);
                }
            }
        };
        thread.createThread(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Uses the device serial, so dispatchIntentData must have run.
                List<WifiInfo> list = AppSessionManager.deviceService().getWifiList(device.getSN(), 15000);
                getHander().obtainMessage(1, list).sendToTarget();
            }
        });
    }

    @Override
    public DeviceEntity getDevice() {
        return device;
    }

    @Override
    public CurWifiInfo getCurWifiInfo() {
        return curWifiInfo;
    }

    @Override
    public void connectWifi(final WifiInfo wifiInfo) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Only the SSID is kept in the new info.
                    curWifiInfo = new CurWifiInfo(wifiInfo.getSSID());
                    mView.onWifiConfigSuccess(curWifiInfo);
                } else {
                    mView.showToastInfo(AppSessionManager.getInstance().getErrorTip(mView.getContextInfo(), msg.arg1, ""));
                }
            }
        };
        thread.createThread(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // An empty password is sent with the chosen SSID.
                AppSessionManager.deviceService().setDeviceWifi(device.getSN(), wifiInfo.getSSID(), "", 15000);
                getHander().obtainMessage(1).sendToTarget();
            }
        });
    }
}
