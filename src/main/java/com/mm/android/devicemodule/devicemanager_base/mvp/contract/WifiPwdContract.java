/*
 * joinWifi takes no argument: the presenter reads the password through the view's getPassword, and
 * success comes back as onWifiConfigSuccess, as on the list screen.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * Joins a cloud device to a Wi-Fi network that needs a password.
 */
public interface WifiPwdContract {

    interface WifiPwdPresenter extends IBasePresenter {
        void joinWifi();
    }

    interface WifiPwdView extends IBaseView {
        void showCurWifiName(String curWifiSSID);
        String getPassword();
        void onWifiConfigSuccess(CurWifiInfo curWifiInfo);
    }
}
