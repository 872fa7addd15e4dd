/*
 * Splits the hub in two. The presenter owns the Device, the channel number and the current Wi-Fi
 * info and makes every load and change, while the view renders what it is handed and starts the
 * screens the presenter asks for. Loads return nothing and answer through view methods, such as
 * the device version, the alarm outputs and the protect state. release ends the presenter's use.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.entity.alarmbox.AllAlarmOutInfo;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * The settings hub of one device or channel: the presenter picks the rows, fills their values and
 * talks to the store, the device and the cloud; the view shows the rows and opens the screens.
 */
public interface DeviceFunctionCombineContract {

    interface Presenter extends IBasePresenter {
        Device getDevice();
        int getChannelNum();
        CurWifiInfo getCurWifiInfo();
        void setCurWifiInfo(CurWifiInfo curWifiInfo);
        void reloadDevice();
        void refreshFunctionViews();
        /**
         * Results reach the view rather than the caller; getXvrProtectState, for one, is answered
         * through onXvrProtectState(code, mode).
         */
        void loadDeviceConfig();
        void checkDeviceUpgrade();
        void upgradeDevice();
        void loadAbilities();
        void getXvrProtectState();
        void setXvrProtect(boolean on);
        void loadWifiInfo();
        void getAlarmOutInfo();
        void onSubscribeClick();
        void switchSubscribe(boolean on);
        void handleSubscribeEvent(String code, Bundle bundle);
        void setSelectedItem(int item);
        void openFunction(int function);
        void startPreview();
        void openAlarmBoxSoundSetting();
        void openAlarmBoxTimeSetting();
        void openRemoteConfig();
        void deleteDevice();
        void release();
    }

    interface View extends IBaseView {
        /**
         * Gives the presenter the Activity behind the view, for calls that need one.
         */
        Activity getHostActivity();
        void goToActivityWithClass(Intent intent, Class activityClass);
        void goToActivityForResultWithClass(Intent intent, int requestCode, Class activityClass);
        void setFunctionVisibility(int key, int visibilityType);
        /**
         * Kept apart from setFunctionVisibility, so the dividers follow row changes only when this
         * is called.
         */
        void updateDividers();
        void limitFunctions(boolean cloudCheck, boolean wifiCheck);
        void setDeviceName(String name);
        void setChannelName(String channelName);
        void setEncryptionText(String result);
        void setShareState(String shareStates);
        void setWifiName(String wifiName);
        void setSubscribeText(String text);
        void setSubscribeEnabled(boolean onOff);
        /**
         * The subscribe row is set piece by piece, text, enabled state, arrow and switch, so each
         * change needs its own call.
         */
        void setSubscribeArrowVisibility(int visibilityType);
        void setSubscribeSwitchVisibility(int visibilityType);
        void setSubscribeSwitchSelected(boolean onOff);
        void setPublicChannel(boolean isPublicChannel);
        void onDeviceVersion(String deviceId, String keyname, DeviceVersion deviceVersion);
        void onAllAlarmOutInfo(AllAlarmOutInfo allAlarmOutInfo);
        void onXvrProtectAbility(int errorId);
        void onXvrProtectState(int code, int mode);
        void onXvrProtectSet(int code);
        void showErrorTip(int errorId);
        void closeView();
    }
}
