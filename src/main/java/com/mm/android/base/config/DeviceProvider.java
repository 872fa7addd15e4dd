/*
 * Turns IDevice calls into CloudSDK or DeviceBusiness calls. Every CloudSDK status code except the
 * one in modifyDevice goes through cloudResult, which throws BusinessException for any non-OK code
 * and otherwise returns true; a boolean result from those methods is therefore true or an
 * exception, never false. The timeout is forwarded only to DeviceBusiness, and the cloud calls
 * ignore it. Out parameters, the arrays and lists, are filled by the SDK and read only after the
 * check.
 */
package com.mm.android.base.config;

import android.content.Context;

import com.mm.android.business.DeviceBusiness;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.LocalDeviceToCloudEntity;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.device.IDevice;
import com.mm.easy4IpApi.CloudSDK;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The device and cloud-device service: every form of the facade's device calls ends here.
 */
public class DeviceProvider implements IDevice {
    @Override
    public void init(Context context) {
    }

    // Cloud device calls.
    @Override
    public boolean renameDevice(String deviceSn, String name, int timeout) throws BusinessException {
        return cloudResult(CloudSDK.renameDevice(deviceSn, name));
    }

    @Override
    public boolean renameChannel(String deviceSn, String channel, String name, int timeout) throws BusinessException {
        // channel arrives as a string and is parsed to an int; a non-numeric string throws
        // NumberFormatException, not BusinessException, and the same holds in rebootDevice,
        // setDeviceEnabled and isDeviceEnabled.
        return cloudResult(CloudSDK.renameChannel(deviceSn, Integer.parseInt(channel), name));
    }

    @Override
    public boolean rebootDevice(String deviceSn, String channel, int timeout) throws BusinessException {
        return cloudResult(CloudSDK.rebootDevice(deviceSn, Integer.parseInt(channel)));
    }

    @Override
    public boolean setDeviceEnabled(String deviceSn, String channel, boolean enable, int timeout) throws BusinessException {
        return cloudResult(CloudSDK.setMessageReceiving(deviceSn, Integer.parseInt(channel), enable));
    }

    @Override
    public DeviceShareInfo getDeviceShareInfo(String deviceSn, String account, int timeout) throws BusinessException {
        // getShares fills this list with one array per share; only its first two elements are
        // read.
        List<String[]> shares = new ArrayList<>();
        // The return value is dropped: the call matters only for the exception it throws on
        // failure, which skips the conversion below.
        cloudResult(CloudSDK.getShares(deviceSn, shares));
        List<ShareFriendInfo> friends = new ArrayList<>();
        for (String[] share : shares) {
            // The first two elements are passed to ShareFriendInfo in array order; shareDevice
            // then reads them back through getAccount and getUserId.
            friends.add(new ShareFriendInfo(share[0], share[1]));
        }
        return new DeviceShareInfo(friends);
    }

    /** true for the cloud's OK, else its error code as a BusinessException. */
    private static boolean cloudResult(int code) throws BusinessException {
        if (code != CloudSDK.OK) {
            throw new BusinessException(code);
        }
        return true;
    }

    /**
     * Unlike the other cloud calls, a failure code here becomes false rather than a
     * BusinessException.
     */
    @Override
    public boolean modifyDevice(LocalDeviceToCloudEntity entity, int timeout) throws BusinessException {
        // The cloud refuses the copy (false) when its session is not the entity's account.
        return CloudSDK.saveLocalDevice(entity.getUserId(), entity.getIp(), entity.getPort(), entity.getDeviceName(),
                entity.getUserName(), entity.getPassWord()) == CloudSDK.OK;
    }

    @Override
    public boolean setLightTimeSection(String deviceId, LightTimeSectionInfo info, int timeout) throws BusinessException {
        // Delegates to DeviceBusiness, which is the only receiver of the timeout in this class.
        return DeviceBusiness.getInstance().setLightTimeSection(deviceId, info, timeout);
    }

    @Override
    public boolean setConfigValue(String deviceSn, String key, int value, int timeout) throws BusinessException {
        // Always writes to channel 0. setRingSound uses the same setConfig but takes the channel
        // from its caller.
        return DeviceBusiness.getInstance().setConfig(deviceSn, key, 0, value, timeout);
    }

    /**
     * An empty channel string maps to channel 0; for example type "bell", channel "" and index 2
     * set key "Ring.bell" on channel 0 to 2. A non-empty channel must parse as an integer.
     */
    @Override
    public boolean setRingSound(String deviceSn, String channel, int index, String type, int timeout) throws BusinessException {
        // The ring of each type ("device": the siren's alarm ring, "bell": the door bell's) is an index into its list.
        return DeviceBusiness.getInstance().setConfig(deviceSn, "Ring." + type, channel.isEmpty() ? 0 : Integer.parseInt(channel), index, timeout);
    }

    // Settings hub.
    @Override
    public DeviceVersion getDeviceVersion(String deviceSn, int timeout) throws BusinessException {
        // The SDK fills five slots. Slot 3 is passed to DeviceVersion before slot 2, so this
        // argument order follows the constructor's parameters, not the array order, and slot 4
        // must hold a Date.
        Object[] version = new Object[5];
        cloudResult(CloudSDK.getDeviceVersion(deviceSn, version));
        return new DeviceVersion((String) version[0], (String) version[1], (String) version[3], (String) version[2], (Date) version[4]);
    }

    @Override
    public CurWifiInfo getDeviceCurWifi(String deviceSn, int timeout) throws BusinessException {
        String[] ssid = new String[1];
        cloudResult(CloudSDK.getConnectedWifi(deviceSn, ssid));
        // If the SDK leaves the slot null after an OK code, the method returns null instead of a
        // CurWifiInfo, so callers must handle null.
        return ssid[0] == null ? null : new CurWifiInfo(ssid[0]);
    }

    @Override
    public boolean unbindDevice(String deviceSn, int timeout) throws BusinessException {
        return cloudResult(CloudSDK.unbindDevice(deviceSn));
    }

    // Share, Wi-Fi, message receiving.
    @Override
    public String shareDevice(String deviceSn, String account, int timeout) throws BusinessException {
        // Adds the share, then reads the whole share list back to find the new entry's user id by
        // exact account match; returns "" when no entry matches. This makes a second cloud call
        // after the add.
        cloudResult(CloudSDK.addShare(deviceSn, account));
        for (ShareFriendInfo friend : getDeviceShareInfo(deviceSn, account, timeout).getShareFriendInfolist()) {
            if (friend.getAccount().equals(account)) {
                return friend.getUserId();
            }
        }
        return "";
    }

    @Override
    public boolean cancelShare(String deviceSn, String account, int timeout) throws BusinessException {
        return cloudResult(CloudSDK.removeShare(deviceSn, account));
    }

    @Override
    public List<WifiInfo> getWifiList(String deviceSn, int timeout) throws BusinessException {
        // Each element must hold at least two strings, which are passed to WifiInfo in order; any
        // further slots are ignored.
        List<Object[]> networks = new ArrayList<>();
        cloudResult(CloudSDK.getWifiList(deviceSn, networks));
        List<WifiInfo> list = new ArrayList<>();
        for (Object[] network : networks) {
            list.add(new WifiInfo((String) network[0], (String) network[1]));
        }
        return list;
    }

    @Override
    public boolean setDeviceWifi(String deviceSn, String ssid, String password, int timeout) throws BusinessException {
        return cloudResult(CloudSDK.joinWifi(deviceSn, ssid, password));
    }

    @Override
    public boolean isDeviceEnabled(String deviceSn, String channel, int timeout) throws BusinessException {
        // A one-slot out parameter; it stays false if the SDK writes nothing.
        boolean[] enabled = new boolean[1];
        cloudResult(CloudSDK.getMessageReceiving(deviceSn, Integer.parseInt(channel), enabled));
        return enabled[0];
    }
}
