/*
 * Declares the device operations offered as one service, addressed by device serial (and by
 * channel where a channel is meant), each given an int timeout. Every method is synchronous in
 * form and reports failure by throwing BusinessException, so callers must catch it on every call.
 * Actions answer a boolean and queries answer their entity or list. Extending IProvider makes the
 * interface a service of the routing library, obtained through it rather than built by callers.
 */
package com.mm.android.unifiedapimodule.device;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.LocalDeviceToCloudEntity;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * Device and cloud-device operations, one service behind every call form of the facade.
 */
public interface IDevice extends IProvider {
    boolean renameDevice(String deviceSn, String name, int timeout) throws BusinessException;

    boolean renameChannel(String deviceSn, String channel, String name, int timeout) throws BusinessException;

    /**
     * The channel is a String here, as in the other channel-scoped calls, not an int index.
     */
    boolean rebootDevice(String deviceSn, String channel, int timeout) throws BusinessException;

    boolean setDeviceEnabled(String deviceSn, String channel, boolean enable, int timeout) throws BusinessException;

    DeviceShareInfo getDeviceShareInfo(String deviceSn, String account, int timeout) throws BusinessException;

    /**
     * Takes the whole LocalDeviceToCloudEntity instead of a serial and timeout pair like the other
     * calls.
     */
    boolean modifyDevice(LocalDeviceToCloudEntity entity, int timeout) throws BusinessException;

    boolean setLightTimeSection(String deviceId, LightTimeSectionInfo info, int timeout) throws BusinessException;

    boolean setConfigValue(String deviceSn, String key, int value, int timeout) throws BusinessException;

    boolean setRingSound(String deviceSn, String channel, int index, String type, int timeout) throws BusinessException;

    DeviceVersion getDeviceVersion(String deviceSn, int timeout) throws BusinessException;

    CurWifiInfo getDeviceCurWifi(String deviceSn, int timeout) throws BusinessException;

    boolean unbindDevice(String deviceSn, int timeout) throws BusinessException;

    /**
     * Unlike cancelShare, which answers success as a boolean, sharing returns a String from the
     * implementation.
     */
    String shareDevice(String deviceSn, String account, int timeout) throws BusinessException;

    boolean cancelShare(String deviceSn, String account, int timeout) throws BusinessException;

    List<WifiInfo> getWifiList(String deviceSn, int timeout) throws BusinessException;

    boolean setDeviceWifi(String deviceSn, String ssid, String password, int timeout) throws BusinessException;

    /**
     * Query counterpart of setDeviceEnabled, taking the same serial and channel pair.
     */
    boolean isDeviceEnabled(String deviceSn, String channel, int timeout) throws BusinessException;
}
