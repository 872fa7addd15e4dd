/*
 * dispatchIntentData must run first, since nearly every method reads device; refreshFunctionViews
 * then shows or hides numbered rows by cloud record, type and the cloud ability string. Loaders
 * fill rows afterwards: cloud reads (version, Wi‑Fi) and NetSDK reads and writes (arming mode,
 * alarm outputs, alarm box settings) all queue on one single-thread worker, so they run one at a
 * time in submission order. Most results return through post, which drops them once release has
 * set released; the XVR arming callbacks call the view from the worker, checked only against
 * released. Alarm box editing takes two steps: openPicker stores pickedSetting and pickedChoices,
 * and setSelectedItem indexes into them with the picker's answer.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.DeviceFunctionCombineContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DataCallback;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.SharedAccountModel;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.SDCardStateActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeLatestActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ItemSelectActivity;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.dmss.message.MessageCenterEvent;
import com.mm.android.mobilecommon.entity.alarmbox.AllAlarmOutInfo;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.playphone.PlayFragmentActivity;
import com.mm.android.provider.AppSessionManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The settings hub's logic. Rows follow the device: cloud devices (id from 1000000, with their
 * cloud record) get the cloud rows, local devices the device rows, by type (0 camera/recorder,
 * 1 door, 2 and 3 alarm box, 4 access control). Calls to the device (NetSDK) and the cloud run on
 * one worker thread; their results reach the view on the main thread.
 */
public class DeviceFunctionCombinePresenter<V extends DeviceFunctionCombineContract.View> implements DeviceFunctionCombineContract.Presenter {

    /** Device config holding the arming mode (0 disarmed, other values armed). */
    static final String CFG_ARM_MODE = "ArmMode";
    /**
     * Passed as the timeout to every blocking deviceService call here (version, Wi‑Fi, unbind).
     */
    private static final int TIMEOUT = 15000;
    /** An alarm box's settings that the device offers choices for (PGM output, alarm sound, alarm time), their titles and value views. */
    private static final String[] ALARM_BOX_CONFIGS = {"PGM", "AlarmBoxSound", "AlarmBoxTime"};
    /**
     * These two arrays run parallel to ALARM_BOX_CONFIGS and are indexed by the same setting
     * number 0 to 2, so all three must keep the same length and order.
     */
    private static final int[] ALARM_BOX_TITLES = {R.string.hub_pgm_setting, R.string.hub_alarmbox_sound_set, R.string.hub_alarmbox_time_set};
    private static final int[] ALARM_BOX_VALUES = {R.id.device_function_pgm_setting_value, R.id.device_function_alarmbox_sound_set_value,
            R.id.device_function_alarmbox_time_set_value};

    private final V view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread keeps device logins and NetSDK calls strictly sequential; once release has
     * called shutdownNow, any later execute is rejected with RejectedExecutionException.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Device device;
    /**
     * -1 means the page is for the whole device: the channel row and channel name are skipped, and
     * startPreview sends channel 0.
     */
    private int channelNum = -1;
    /**
     * Set only when checkDeviceUpgrade's result is delivered, and null before that or when the
     * cloud call failed; upgradeDevice branches on it.
     */
    private DeviceVersion deviceVersion;
    private CurWifiInfo curWifiInfo;
    private SharedAccountModel sharedAccountModel;
    /**
     * The cached switch state, changed only through showSubscribed; onSubscribeClick toggles from
     * this value, not from the push provider.
     */
    private boolean subscribed;
    /** The alarm box setting open in the picker (index into ALARM_BOX_CONFIGS) and its choices. */
    private int pickedSetting;
    /**
     * Null until an openPicker call has succeeded, so setSelectedItem needs a picker opened first
     * and an item within these choices.
     */
    private String[] pickedChoices;
    /**
     * Volatile because release writes it on the main thread while worker tasks read it.
     */
    private volatile boolean released;

    public DeviceFunctionCombinePresenter(V view) {
        this.view = view;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        // Nearly every other method dereferences device, so the intent must carry it.
        device = (Device) intent.getSerializableExtra("device");
        channelNum = intent.getIntExtra("channelNum", -1);
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public int getChannelNum() {
        return channelNum;
    }

    @Override
    public CurWifiInfo getCurWifiInfo() {
        return curWifiInfo;
    }

    /** The network the device joined from the Wi-Fi screens. */
    @Override
    public void setCurWifiInfo(CurWifiInfo curWifiInfo) {
        this.curWifiInfo = curWifiInfo;
    }

    private DeviceEntity cloudDevice() {
        // A device below the cloud id threshold counts as local even if it holds a cloud record;
        // that decides every cloud-or-device branch below.
        return device.getId() >= Device.CLOUD_ID_START ? device.getCloudDevice() : null;
    }

    private boolean isShared() {
        // 1 marks a device shared to this account; such devices skip the share and upgrade loads
        // and get limitFunctions during refresh.
        return cloudDevice() != null && cloudDevice().getIsShared() == 1;
    }

    private String getString(int id) {
        return view.getHostActivity().getString(id);
    }

    private DeviceDao deviceDao() {
        return DeviceDao.getInstance(view.getHostActivity(), AppSessionManager.getInstance().getUsername(3));
    }

    /** Reads the device again: a cloud device from the account's cloud devices (its login kept), a local one from the store. */
    @Override
    public void reloadDevice() {
        // A cloud device is looked up again by serial in the account's device table, and the
        // rebuilt Device gets the old object's user name and password copied onto it.
        DeviceEntity cloud = cloudDevice();
        if (cloud != null) {
            DeviceEntity entity = deviceDao().getDeviceBySN(cloud.getSN());
            if (entity != null) {
                Device reloaded = new Device(entity);
                reloaded.setUserName(device.getUserName());
                reloaded.setPassWord(device.getPassWord());
                device = reloaded;
            }
            // A cloud device missing from the table keeps the current object; it never falls back
            // to the local store.
            return;
        }
        // A local device missing from the store also keeps the current object.
        Device stored = DeviceManager.instance().getDeviceByID(device.getId());
        if (stored != null) {
            device = stored;
        }
    }

    /**
     * The row keys are shared with the view. Example: a local type 0 device with channelNum -1
     * shows only 100, 103, 401, 501 and 502, because ability is empty and every cloud, door and
     * alarm box row is hidden.
     */
    @Override
    public void refreshFunctionViews() {
        DeviceEntity cloud = cloudDevice();
        boolean isCloud = cloud != null;
        boolean shared = isShared();
        int type = device.getType();
        boolean alarmBox = type == 2 || type == 3;
        // Local devices get an empty ability string, so every contains check below is false for
        // them.
        String ability = isCloud && cloud.getAbility() != null ? cloud.getAbility() : "";
        view.setDeviceName(device.getDeviceName());
        if (channelNum != -1) {
            view.setChannelName(channelName());
        }
        if (isCloud) {
            view.setEncryptionText(cloud.getEncryptMode() == 1 ? getString(R.string.common_button_open) : "");
        }
        show(100, true);
        show(101, channelNum != -1);
        show(102, isCloud);
        show(103, !isCloud);
        // Push subscription is offered only for local devices: the arrow is hidden and the switch
        // is set from the provider, keyed by host and port.
        if (!isCloud) {
            view.setSubscribeArrowVisibility(View.GONE);
            showSubscribed(AppSessionManager.getPushProvider().isDeviceSubscribed(pushKey()));
        }
        show(104, ability.contains("Siren"));
        show(201, isCloud && type == 1);
        show(202, type == 1);
        show(301, alarmBox);
        show(302, isCloud && ability.contains("MobileDetect"));
        show(303, alarmBox);
        show(304, ability.contains("Searchlight"));
        show(305, ability.contains("WhiteLight"));
        show(306, type == 1);
        show(307, alarmBox);
        show(309, alarmBox);
        show(310, type == 4);
        show(311, alarmBox);
        show(401, type == 0);
        show(402, isCloud);
        show(403, isCloud);
        show(404, isCloud);
        show(405, isCloud && !shared);
        show(406, isCloud && !shared);
        show(501, type == 0 && !isCloud);
        show(502, type == 0 && !isCloud);
        show(503, type == 0 && ability.contains("Solar"));
        // limitFunctions runs after all show calls.
        if (shared) {
            view.limitFunctions(true, false);
        }
        // Dividers are updated only after every visibility has been set.
        view.updateDividers();
        if (alarmBox) {
            // Alarm box values are read from the device again on every refresh, on the worker.
            loadAlarmBoxValues();
        }
    }

    private void show(int key, boolean visible) {
        view.setFunctionVisibility(key, visible ? View.VISIBLE : View.GONE);
    }

    private String channelName() {
        DeviceEntity cloud = cloudDevice();
        if (cloud != null) {
            ChannelDao dao = ChannelDao.getInstance(view.getHostActivity(), AppSessionManager.getInstance().getUsername(3));
            // A missing DAO or channel yields an empty name instead of an error.
            ChannelEntity channel = dao == null ? null : dao.getChannelBySNAndNum(cloud.getSN(), channelNum);
            return channel == null ? "" : channel.getName();
        }
        // The first local channel with the matching number wins; none found gives an empty name.
        for (Channel channel : ChannelManager.instance().getChannelsByDid(device.getId())) {
            if (channel.getNum() == channelNum) {
                return channel.getName();
            }
        }
        return "";
    }

    /** The share row: whether the device is shared with any account. */
    @Override
    public void loadDeviceConfig() {
        // Only owned cloud devices load the share state; local and shared devices leave the row
        // untouched.
        if (cloudDevice() == null || isShared()) {
            return;
        }
        sharedAccountModel = new SharedAccountModel(device.getIp(), view.getHostActivity());
        sharedAccountModel.setCallback(new DataCallback<List<SharedAccountEntity>>() {
            @Override
            public void onSuccess(List<SharedAccountEntity> list) {
                // Any returned account shows the "has share" text; an empty list, like an error,
                // shows nothing.
                view.setShareState(list.isEmpty() ? "" : getString(R.string.device_function_share_has_share));
            }

            @Override
            public void onError(String message) {
                view.setShareState("");
            }
        });
        sharedAccountModel.fetchDataAsync();
    }

    @Override
    public void checkDeviceUpgrade() {
        final DeviceEntity cloud = cloudDevice();
        if (cloud == null || isShared()) {
            return;
        }
        // The id is captured on the main thread so the callback reports the device that was asked
        // about, even if device is replaced meanwhile.
        final int id = device.getId();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                DeviceVersion version = null;
                try {
                    version = AppSessionManager.deviceService().getDeviceVersion(cloud.getSN(), TIMEOUT);
                } catch (BusinessException e) {
                    // no version: the row shows nothing newer
                }
                final DeviceVersion result = version;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The version is stored only on the main thread and only if the presenter
                        // has not been released; a failed call stores and reports null.
                        deviceVersion = result;
                        view.onDeviceVersion(String.valueOf(id), cloud.getSN(), result);
                    }
                });
            }
        });
    }

    @Override
    public void upgradeDevice() {
        Intent intent = new Intent();
        // The upgrade page opens only for a known version that can be upgraded; otherwise the
        // latest-version page gets the current software version, or an empty string when none is
        // known.
        if (deviceVersion != null && deviceVersion.isCanBeUpgrade()) {
            intent.putExtra("deviecVersion", deviceVersion);
            intent.putExtra("devSN", cloudDevice().getSN());
            view.goToActivityWithClass(intent, CloudUpgradeActivity.class);
        } else {
            intent.putExtra("currentVersion", deviceVersion == null ? "" : deviceVersion.getSWVersion());
            view.goToActivityWithClass(intent, CloudUpgradeLatestActivity.class);
        }
    }

    /** Logs in to the device; 0 when it refuses (see INetSDK.GetLastError). */
    private long login() {
        // Every NetSDK task calls this on the worker, so each one goes through a blocking device
        // login before its own call.
        return LoginModule.instance().getLoginHandle(device).handle;
    }

    /** Arming is offered when the device has an arming mode. */
    @Override
    public void loadAbilities() {
        // Only local type 0 devices are probed; for others the view never hears back.
        if (device.getType() != 0 || cloudDevice() != null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long handle = login();
                // 0 tells the view arming is offered and -1 that it is not; a failed login counts
                // as not offered.
                boolean supported = handle != 0 && INetSDK.GetNewDevConfig(handle, CFG_ARM_MODE, -1) != null;
                if (!released) {
                    view.onXvrProtectAbility(supported ? 0 : -1);
                }
            }
        });
    }

    @Override
    public void getXvrProtectState() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long handle = login();
                Object mode = handle == 0 ? null : INetSDK.GetNewDevConfig(handle, CFG_ARM_MODE, -1);
                if (!released) {
                    // Example: mode 1 read gives (0, 1); a failed login or read gives
                    // (GetLastError(), -1). A non-null mode is cast to Integer.
                    view.onXvrProtectState(mode == null ? INetSDK.GetLastError() : 0, mode == null ? -1 : (Integer) mode);
                }
            }
        });
    }

    @Override
    public void setXvrProtect(final boolean on) {
        view.showProgressDialog(R.string.common_msg_wait, false);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long handle = login();
                // on is written as 1 and off as 0; a failed login reports GetLastError() like a
                // failed write.
                boolean set = handle != 0 && INetSDK.SetNewDevConfig(handle, CFG_ARM_MODE, -1, on ? 1 : 0);
                if (!released) {
                    view.onXvrProtectSet(set ? 0 : INetSDK.GetLastError());
                }
            }
        });
    }

    /** Reads the device's alarm outputs (switch mode: on/off per output). */
    @Override
    public void getAlarmOutInfo() {
        view.showProgressDialog(R.string.common_msg_wait, false);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // When login fails this object goes to the view untouched, with no switch mode set
                // on it.
                final AllAlarmOutInfo info = new AllAlarmOutInfo();
                long handle = login();
                if (handle != 0) {
                    int[] states = INetSDK.GetAlarmOutStates(handle);
                    // A null state array gives an empty control list plus GetLastError();
                    // otherwise each output i becomes a control holding its index and state.
                    AllAlarmOutInfo.AlarmCtrl[] ctrls = new AllAlarmOutInfo.AlarmCtrl[states == null ? 0 : states.length];
                    for (int i = 0; i < ctrls.length; i++) {
                        ctrls[i] = new AllAlarmOutInfo.AlarmCtrl(i, states[i]);
                    }
                    info.setSwithMode(states == null ? INetSDK.GetLastError() : 0, ctrls);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        view.onAllAlarmOutInfo(info);
                    }
                });
            }
        });
    }

    @Override
    public void loadWifiInfo() {
        final DeviceEntity cloud = cloudDevice();
        if (cloud == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Only cloud devices are asked; the Wi‑Fi row of a local device stays as it was.
                CurWifiInfo wifi = null;
                try {
                    wifi = AppSessionManager.deviceService().getDeviceCurWifi(cloud.getSN(), TIMEOUT);
                } catch (BusinessException e) {
                    // unknown network: the row stays empty
                }
                final CurWifiInfo result = wifi;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // This replaces any value given through setCurWifiInfo, with null when the
                        // call failed.
                        curWifiInfo = result;
                        view.setWifiName(result == null ? "" : result.getSSID());
                    }
                });
            }
        });
    }

    /** The device as the push service knows it. */
    private String pushKey() {
        return device.getIp() + ":" + device.getPort();
    }

    /**
     * Keeps the cache, the switch and its label together; callers must not set one without the
     * others.
     */
    private void showSubscribed(boolean on) {
        subscribed = on;
        view.setSubscribeSwitchSelected(on);
        view.setSubscribeText(getString(on ? R.string.hub_subscribe_on : R.string.hub_subscribe));
    }

    @Override
    public void onSubscribeClick() {
        switchSubscribe(!subscribed);
    }

    /** Subscribes or cancels this device's alarm push; the result comes back as a MessageCenterEvent. */
    @Override
    public void switchSubscribe(final boolean on) {
        view.showProgressDialog(R.string.common_msg_wait, false);
        final String key = pushKey();
        // The key and id are captured before the task, so the event names the device that was
        // switched.
        final int id = device.getId();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                try {
                    AppSessionManager.getPushProvider().subscribeDevice(key, on);
                } catch (BusinessException e) {
                    // 0 means success; a BusinessException supplies its own code.
                    error = e.getErrorCode();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("deviceId", id);
                bundle.putInt("errorCode", error);
                // Example: on true with error 0 posts "message_subscribe_success"; on false with
                // error 5 posts "message_cancel_subscribe_failed". The dialog stays until
                // handleSubscribeEvent receives this event.
                EventBus.getDefault().post(new MessageCenterEvent((on ? "message_subscribe_" : "message_cancel_subscribe_")
                        + (error == 0 ? "success" : "failed"), bundle));
            }
        });
    }

    @Override
    public void handleSubscribeEvent(String code, Bundle bundle) {
        // Events for other devices, or without a bundle, are ignored and leave the dialog open.
        if (bundle == null || bundle.getInt("deviceId") != device.getId()) {
            return;
        }
        view.hideProgressDialog();
        if (code.endsWith("_failed")) {
            view.showErrorTip(bundle.getInt("errorCode"));
        } else {
            // Only a subscribe success turns the switch on; a cancel success turns it off.
            showSubscribed("message_subscribe_success".equals(code));
        }
    }

    /** Writes the choice picked (request 118) to the device for the setting opened, and shows it in its row. */
    @Override
    public void setSelectedItem(int item) {
        // Setting and value are read on the main thread before the task is queued, so a later
        // openPicker cannot change what this write sends.
        final int setting = pickedSetting;
        final String value = pickedChoices[item];
        view.showProgressDialog(R.string.common_msg_wait, false);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long handle = login();
                // The choice is written as its string; a failed login or write both report
                // GetLastError().
                final int error = handle != 0 && INetSDK.SetNewDevConfig(handle, ALARM_BOX_CONFIGS[setting], -1, value) ? 0 : INetSDK.GetLastError();
                if (error == 0) {
                    // The row is updated through post, so it changes only while the presenter is
                    // not released.
                    showAlarmBoxValue(setting, value);
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgressDialog();
                        // showErrorTip is called with 0 on success as well.
                        view.showErrorTip(error);
                    }
                });
            }
        });
    }

    /** 2 is the PGM output of an alarm box. */
    @Override
    public void openFunction(int function) {
        // Any other function number is ignored.
        if (function == 2) {
            openPicker(0);
        }
    }

    @Override
    public void openAlarmBoxSoundSetting() {
        openPicker(1);
    }

    @Override
    public void openAlarmBoxTimeSetting() {
        openPicker(2);
    }

    /** Reads the setting's choices and value from the device and opens the picker on them. */
    private void openPicker(final int setting) {
        view.showProgressDialog(R.string.common_msg_wait, false);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long handle = login();
                final String[] choices = handle == 0 ? null : INetSDK.GetConfigChoices(handle, ALARM_BOX_CONFIGS[setting]);
                // The error is read right after GetConfigChoices, before the value read below can
                // change the last-error state.
                final int error = INetSDK.GetLastError();
                final Object value = choices == null ? null : INetSDK.GetNewDevConfig(handle, ALARM_BOX_CONFIGS[setting], -1);
                post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgressDialog();
                        if (choices == null) {
                            view.showErrorTip(error);
                            return;
                        }
                        // The picked setting and choices change only once choices have arrived, so
                        // a failed read leaves the previous picker state.
                        pickedSetting = setting;
                        pickedChoices = choices;
                        Intent intent = new Intent();
                        intent.putExtra("title", getString(ALARM_BOX_TITLES[setting]));
                        intent.putExtra("items", choices);
                        // indexOf gives -1 when the current value is null or not among the
                        // choices.
                        intent.putExtra("selected", Arrays.asList(choices).indexOf(value));
                        view.goToActivityForResultWithClass(intent, 118, ItemSelectActivity.class);
                    }
                });
            }
        });
    }

    private void loadAlarmBoxValues() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long handle = login();
                // The handle is part of the loop condition, so a failed login shows nothing;
                // otherwise each of the three rows is posted on its own, with null shown as empty
                // text.
                for (int setting = 0; setting < ALARM_BOX_CONFIGS.length && handle != 0; setting++) {
                    showAlarmBoxValue(setting, INetSDK.GetNewDevConfig(handle, ALARM_BOX_CONFIGS[setting], -1));
                }
            }
        });
    }

    private void showAlarmBoxValue(final int setting, final Object value) {
        post(new Runnable() {
            @Override
            public void run() {
                ((TextView) view.getHostActivity().findViewById(ALARM_BOX_VALUES[setting])).setText(value == null ? "" : value.toString());
            }
        });
    }

    /** The live video of the device (a door station's call screen), of this channel if one is set, titled with its name. */
    @Override
    public void startPreview() {
        Intent intent = new Intent();
        // A door station (type 1) opens the call screen; every other type opens the plain preview.
        intent.putExtra(PlayFragmentActivity.FRAGMENT, device.getType() == 1 ? PlayFragmentActivity.DOOR_CALLING : PlayFragmentActivity.CONFIG_PREVIEW);
        intent.putExtra("device", device);
        // Whole-device pages (-1) are sent as channel 0.
        intent.putExtra("channelNum", Math.max(channelNum, 0));
        intent.putExtra("channelNames", channelNum != -1 ? channelName() : device.getDeviceName());
        view.goToActivityWithClass(intent, PlayFragmentActivity.class);
    }

    /** Remote configuration of a local device: its storage. */
    @Override
    public void openRemoteConfig() {
        Intent intent = new Intent();
        intent.putExtra("DeviceId", device.getId());
        view.goToActivityWithClass(intent, SDCardStateActivity.class);
    }

    /** After a confirm: unbinds a cloud device at the cloud, then removes it from the store. */
    @Override
    public void deleteDevice() {
        // Nothing runs until the confirm button is pressed; cancel just closes the dialog.
        new CommonAlertDialog.Builder(view.getHostActivity())
                .setMessage(R.string.hub_delete_confirm)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        view.showProgressDialog(R.string.common_msg_wait, false);
                        worker.execute(deleteTask());
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    private Runnable deleteTask() {
        // Target, cloud record and DAO are captured at confirm time, so a reload during deletion
        // cannot change which device is removed.
        final Device target = device;
        final DeviceEntity cloud = cloudDevice();
        final DeviceDao dao = cloud == null ? null : deviceDao();
        return new Runnable() {
            @Override
            public void run() {
                int error = 0;
                try {
                    // A false unbind becomes error -1 and a thrown exception its own code; local
                    // devices skip the cloud entirely.
                    if (cloud != null && !AppSessionManager.deviceService().unbindDevice(cloud.getSN(), TIMEOUT)) {
                        error = -1;
                    }
                } catch (BusinessException e) {
                    error = e.getErrorCode();
                }
                // On success a cloud device is removed only from the account's device table, and a
                // local one is logged out before it is removed from the store; on failure nothing
                // local changes.
                if (error == 0 && cloud != null) {
                    dao.deleteDevice(cloud.getSN());
                } else if (error == 0) {
                    LoginModule.instance().logOut(target.getId());
                    DeviceManager.instance().delDeviceById(target.getId());
                }
                final int result = error;
                post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgressDialog();
                        if (result != 0) {
                            view.showErrorTip(result);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("deviceId", target.getId());
                        // Success is broadcast as DEVICE_DELETED with the device id; this
                        // presenter does not close the page itself.
                        CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_DELETED, bundle);
                    }
                });
            }
        };
    }

    /**
     * The released check runs on the main thread at delivery time, so results queued before
     * release are dropped as well.
     */
    private void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    runnable.run();
                }
            }
        });
    }

    @Override
    public void release() {
        // Set first, so worker tasks still running skip their view calls.
        released = true;
        // shutdownNow drops queued tasks and interrupts the running one.
        worker.shutdownNow();
        handler.removeCallbacksAndMessages(null);
        if (sharedAccountModel != null) {
            // Clearing the callback keeps a late share result from reaching the view.
            sharedAccountModel.clearCallback();
        }
    }
}
