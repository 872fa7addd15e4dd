/*
 * requestWifiList leads to showWifiListState and showWifiList, and the current network is shown
 * through showCurWifi with whether it is 5G. connectWifi takes one listed network, and success
 * gives the view the resulting CurWifiInfo; a network needing a password goes through
 * WifiPwdContract instead.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.content.Context;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

/**
 * The Wi-Fi networks a cloud device sees, and joining an open one.
 */
public interface WifiConfigListContract {

    interface WifiConfigListPresenter extends IBasePresenter {
        void requestWifiList(Context context);
        DeviceEntity getDevice();
        CurWifiInfo getCurWifiInfo();
        void connectWifi(WifiInfo wifiInfo);
    }

    interface WifiConfigListView extends IBaseView {
        void showWifiListState(int stateCode);
        void showCurWifi(String curWifiSSID, boolean is5G);
        void showWifiList(List<WifiInfo> infoList);
        void onWifiConfigSuccess(CurWifiInfo curWifiInfo);
    }
}
