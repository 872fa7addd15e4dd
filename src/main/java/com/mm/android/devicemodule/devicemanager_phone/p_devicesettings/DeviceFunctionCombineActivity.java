/*
 * Shows a device's settings screen as a set of rows. A presenter of DeviceFunctionCombineContract
 * decides which rows are shown, what they say and which are dimmed; the activity only binds views,
 * routes taps and starts sub-screens. initView binds every row and registers the activity as the
 * click listener. initData then hands the launch intent to the presenter and asks it to refresh
 * the rows and to load config, upgrade state, abilities and Wi-Fi info. The presenter reports back
 * through the View methods here, and the xvr protect ones switch to the UI thread themselves.
 * Sub-screen results return through onActivityResult, keyed by the request codes used in onClick,
 * and bus events arrive in onMessageEvent.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.DeviceFunctionCombineContract;
import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.AccessControlOpenRecordActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.bell.AboutDoorBellConfigActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudDeviceEditActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudDeviceTimeZoneActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelCommonSelecteActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.door.DoorDeviceDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmout.AlarmOutActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.solar.SolarSystemActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption.VideoEncryptionActivity;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dmss.devicemanager.DeviceManagerCommonEvent;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.dmss.message.MessageCenterEvent;
import com.mm.android.mobilecommon.entity.alarmbox.AllAlarmOutInfo;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mm.db.AlarmChannel;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic on the presenter type so the screen can run with any DeviceFunctionCombineContract
 * presenter. initPresenter assigns the default presenter through an unchecked cast to T, so T must
 * be a type that presenter satisfies. The class also serves as its own click listener and as the
 * contract's View.
 */
public class DeviceFunctionCombineActivity<T extends DeviceFunctionCombineContract.Presenter> extends BaseMvpActivity<T> implements
        View.OnClickListener,DeviceFunctionCombineContract.View{
    private View startPreviewView;
    private View streamConfigView;
    private View wifiSettingView;
    /**
     * Text on the Wi-Fi row. It is set through setWifiName, either with the SSID returned by the
     * Wi-Fi screen or with whatever the presenter reports.
     */
    private TextView wifiSettingValue;
    private TextView startText;
    private TextView shareValue;
    private TextView cloudUpgradeValue;

    /**
     * Set to true by the usb and camera capability events in onMessageEvent. Nothing in this class
     * sets them back to false.
     */
    private boolean usbCapSupported;
    private boolean cameraCapSupported;
    private View videoEncryptionView;//视频加密
    private TextView encryptionValue;
    private View openDoorRecordView;
    private View subscribeView;
    private TextView subscribeText;
    private View msgReceiveView;
    private ImageView subscribeArrow;
    /**
     * Selected state mirrors the subscription setting. Both setPublicChannel and
     * setSubscribeSwitchSelected write it, and a tap on the switch asks the presenter for the
     * opposite of it.
     */
    private ImageView subscribeSwitch;

    /**
     * Each divider closes one section of rows. updateDividers hides a divider once every row it
     * checks is GONE.
     */
    private View firstDivider;
    private View secondDivider;
    private View thirdDivider;
    private View fourthDivider;
    private TextView titleCenter;
    private View editView;
    private View channelNameView;
    private TextView channelNameValue;
    private TextView editValue;
    private View shareView;
    private View volumeView;
    private View aboutVtoView;
    private View aboutRingView;

    private View cloudUpgradeView;
    private View cloudTimeZoneView;
    private View cloudPirView;
    private View xvrProtectView;
    /**
     * Starts disabled when the ability is reported and becomes usable only after the protection
     * state arrives. Its selected state is the on/off value shown to the user.
     */
    private ImageView xvrProtectSwitch;
    /**
     * Spinner shown in place of the protection switch until onXvrProtectState hides it.
     */
    private ProgressBar protectProgressBar;
    private View cloudRemoteConfigView;
    private View cloudAlarmOutView;
    private View alarmboxTimeSetView;
    private View alarmboxSoundSetView;
    private View pgmSettingView;
    private View linkageVideoView;
    private View otherParametersView;
    private View areaSettingView;
    private View searchlightSettingView;
    private View bellSettingView;

    private View whitelightSettingView;

    /**
     * Runs the base handling first, then reacts only to DMSS, device-manager and message-center
     * events; every other event type is left to the base class.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if(event instanceof DMSSCommonEvent){
            final String code = event.getCode();
            // The deletion code is compared without regard to case, while the upgrade code below
            // must match exactly. Deleting the device closes this screen.
            if(DMSSCommonEvent.DEVICE_DELETED.equalsIgnoreCase(code)){
                closeView();
            }else if(DMSSCommonEvent.DEVICE_CLOUD_UPGRAD.equals(code)){
                Device device = mPresenter.getDevice();
                DMSSCommonEvent dmssCommonEvent = (DMSSCommonEvent) event;
                // Only upgrades for the device on screen trigger a new check. The id travels as
                // the int "deviceId" in the bundle, so an event for device 7 is ignored while
                // device 12 is open. An event with no bundle is skipped as well.
                if(dmssCommonEvent.getBundle()!=null&&device.getId()==dmssCommonEvent.getBundle().getInt("deviceId")){
                    mPresenter.checkDeviceUpgrade();
                }
            }
        }else if(event instanceof DeviceManagerCommonEvent){
            // Capability events only raise the flags; they change no view.
            if("device_manager_get_usb_cap_action".equals(event.getCode())){
                usbCapSupported = true;
            }else if("device_manager_get_camera_cap_action".equals(event.getCode())){
                cameraCapSupported = true;
            }else if("mofify_channel_name_action".equals(event.getCode())){
                // The new name is read straight from the event bundle under "channelName".
                // onActivityResult has no branch for request code 215, the code used to open the
                // rename screen, so after a rename the row text changes only through this event.
                String channelName = ((DeviceManagerCommonEvent)event).getBundle().getString("channelName");
                channelNameValue.setText(channelName);
            }
        }else if(event instanceof MessageCenterEvent){

            // Only these four subscribe and cancel outcomes are forwarded, each with its code and
            // bundle, to the presenter's handleSubscribeEvent. Other message-center codes are
            // dropped.
            if("message_subscribe_success".equals(event.getCode())||
                    "message_subscribe_failed".equals(event.getCode())||
                    "message_cancel_subscribe_failed".equals(event.getCode())||
                    "message_cancel_subscribe_success".equals(event.getCode())
                    ){
                mPresenter.handleSubscribeEvent(event.getCode(),((MessageCenterEvent) event).getBundle());
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_combine);
    }

    @Override
    protected void initView() {
        // The back arrow in the title bar closes the screen through onClick.
        ImageView backBtn = (ImageView) findViewById(R.id.title_left_image);
        backBtn.setBackgroundResource(R.drawable.title_btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        titleCenter = (TextView) findViewById(R.id.title_center);
        editView = findViewById(R.id.device_function_edit);
        editView.setOnClickListener(this);
        channelNameView = findViewById(R.id.device_function_channel_name);
        channelNameView.setOnClickListener(this);
        channelNameValue = findViewById(R.id.device_function_channel_name_value);
        editValue = (TextView) findViewById(R.id.device_function_edit_value);
        msgReceiveView = findViewById(R.id.device_function_msg_receive);
        msgReceiveView.setOnClickListener(this);
        subscribeView = findViewById(R.id.device_function_subscribe);
        subscribeView.setOnClickListener(this);
        subscribeText = (TextView)findViewById(R.id.device_function_subscribe_text);
        subscribeArrow = (ImageView)findViewById(R.id.subscribe_arrow);
        subscribeSwitch = (ImageView) findViewById(R.id.subscribe_switch);
        // The switch has its own listener, so a tap on it reaches the subscribe_switch branch
        // rather than the row's branch.
        subscribeSwitch.setOnClickListener(this);
        bellSettingView = findViewById(R.id.device_function_bell_setting);

        bellSettingView.setOnClickListener(this);
        aboutRingView = findViewById(R.id.device_function_about_ring);
        aboutRingView.setOnClickListener(this);
        aboutVtoView = findViewById(R.id.device_function_about_vto);
        aboutVtoView.setOnClickListener(this);
        pgmSettingView = findViewById(R.id.device_function_pgm_setting);

        pgmSettingView.setOnClickListener(this);
        linkageVideoView = findViewById(R.id.device_function_linkage_video);
        linkageVideoView.setOnClickListener(this);
        cloudPirView = findViewById(R.id.device_function_cloud_pir);
        cloudPirView.setOnClickListener(this);
        areaSettingView = findViewById(R.id.device_function_area_setting);
        areaSettingView.setOnClickListener(this);
        searchlightSettingView = findViewById(R.id.device_function_searchlight_setting);
        searchlightSettingView.setOnClickListener(this);
        whitelightSettingView = findViewById(R.id.device_function_whitelight_setting);
        whitelightSettingView.setOnClickListener(this);
        volumeView = findViewById(R.id.device_function_volume);
        volumeView.setOnClickListener(this);
        alarmboxSoundSetView = findViewById(R.id.device_function_alarmbox_sound_set);
        alarmboxSoundSetView.setOnClickListener(this);
        xvrProtectView = findViewById(R.id.device_function_xvr_protect);
        // The protection row has no listener of its own; only its switch reacts to taps.
        xvrProtectSwitch = (ImageView)findViewById(R.id.xvr_protect_switch);
        protectProgressBar = (ProgressBar)findViewById(R.id.pb_protected_progressbar);
        xvrProtectSwitch.setOnClickListener(this);
        alarmboxTimeSetView = findViewById(R.id.device_function_alarmbox_time_set);
        alarmboxTimeSetView.setOnClickListener(this);
        openDoorRecordView = findViewById(R.id.device_function_open_door_record);
        openDoorRecordView.setOnClickListener(this);
        streamConfigView = findViewById(R.id.device_function_stream_config);
        streamConfigView.setOnClickListener(this);
        cloudTimeZoneView = findViewById(R.id.device_function_cloud_time_zone);
        cloudTimeZoneView.setOnClickListener(this);
        wifiSettingView = findViewById(R.id.device_function_wifi_setting);
        wifiSettingView.setOnClickListener(this);
        wifiSettingValue = findViewById(R.id.device_function_wifi_setting_value);
        videoEncryptionView = findViewById(R.id.device_custom_video_encryption);
        videoEncryptionView.setOnClickListener(this);
        encryptionValue = (TextView) findViewById(R.id.device_function_encryption);
        shareView = findViewById(R.id.device_function_share);
        shareView.setOnClickListener(this);
        shareValue = (TextView) findViewById(R.id.device_function_share_value);
        cloudUpgradeView = findViewById(R.id.device_function_cloud_upgrade);
        cloudUpgradeView.setOnClickListener(this);
        cloudUpgradeValue = findViewById(R.id.device_function_cloud_upgrade_value);
        cloudRemoteConfigView = findViewById(R.id.device_function_cloud_remote_config);
        cloudRemoteConfigView.setOnClickListener(this);
        cloudAlarmOutView = findViewById(R.id.device_function_cloud_alarm_out);
        cloudAlarmOutView.setOnClickListener(this);
        otherParametersView = findViewById(R.id.device_function_other_parameters);
        otherParametersView.setOnClickListener(this);
        startText = (TextView)findViewById(R.id.device_function_start_text);
        startPreviewView = findViewById(R.id.device_function_start_preview);
        startPreviewView.setOnClickListener(this);
        // The delete row keeps no field; its tap goes straight to the presenter's deleteDevice.
        findViewById(R.id.device_function_delete).setOnClickListener(this);

        // The four dividers are looked up here so updateDividers can hide them later.
        firstDivider = findViewById(R.id.divider1);
        secondDivider = findViewById(R.id.divider2);
        thirdDivider = findViewById(R.id.divider3);
        fourthDivider = findViewById(R.id.divider4);
    }

    @Override
    protected void initPresenter() {
        // The presenter receives this activity as its View. The cast to T is unchecked, so a
        // mismatched T fails only where mPresenter is later used as T.
        mPresenter = (T) new com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceFunctionCombinePresenter<DeviceFunctionCombineContract.View>(this);
    }

    @Override
    protected void initData() {
        // The intent is passed to the presenter before the refresh and load requests that follow
        // it.
        mPresenter.dispatchIntentData(getIntent());
        mPresenter.refreshFunctionViews();
        mPresenter.loadDeviceConfig();
        mPresenter.checkDeviceUpgrade();
        mPresenter.loadAbilities();
        mPresenter.loadWifiInfo();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        mPresenter.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // device edited
        if ((requestCode == 200 || requestCode == 204)
                && mPresenter != null) {
            // Request code 200 comes from every edit screen started in onClick, and 204 is handled
            // the same way. The device is reloaded and a name-change event is broadcast with the
            // id as a string (device 12 is sent as "12") along with the current name. The rows are
            // then refreshed.
            mPresenter.reloadDevice();
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", String.valueOf(mPresenter.getDevice().getId()));
            bundle.putString("devName", mPresenter.getDevice().getDeviceName());
            CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_NAME_MODITY, bundle);
            mPresenter.refreshFunctionViews();
        }

        // share list result
        if (requestCode == 201 && data != null) {
            // A share count above zero shows the has-share label. A count of zero, or a missing
            // extra read as the default 0, clears the text.
            if (data.getIntExtra("CurrentShareNum", 0) > 0) {
                shareValue.setText(R.string.device_function_share_has_share);
            } else {
                shareValue.setText("");
            }
        }

        if(requestCode == 118){
            if(resultCode == RESULT_OK){
               // Reads the command id and the list of selected ids. Only the first selected id is
               // used, and it reaches setSelectedItem only when the command id is 154.
               int cmd = data.getIntExtra("eventId",0);
               ArrayList<Integer> list =  data.getIntegerArrayListExtra("item_selected_ids");
                int cfg = list.get(0);
                if(cmd == 154){
                    mPresenter.setSelectedItem(cfg);
                }
            }
        }
        // Request code 208 comes from both the stream config screen and the solar screen. Either
        // way the device is reloaded and the rows refreshed, whatever the result code.
        if (requestCode == 208 && mPresenter != null) {
            mPresenter.reloadDevice();
            mPresenter.refreshFunctionViews();
        }

        // Result codes 302 and 305 carry a CurWifiInfo: the presenter keeps it and its SSID is shown; a null extra
        // leaves the text unchanged.
        if(requestCode == 304 && (resultCode == 302 || resultCode == 305 )){//配置网络的结果
            if (data != null) {
                CurWifiInfo curWifiInfo = (CurWifiInfo)data.getSerializableExtra("curWifiInfo");
                if (curWifiInfo != null) {
                    mPresenter.setCurWifiInfo(curWifiInfo);
                    setWifiName(curWifiInfo.getSSID());
                }
            }
        }

        // Result code 301 from the Wi-Fi screen carries no Wi-Fi info, so the presenter loads it
        // again instead.
        if (requestCode == 304 && resultCode == 301) {
            LogHelper.d("blue","DEVICE_SETTING_NET_CONFIG_FINISH",null);
            mPresenter.loadWifiInfo();
        }

        // video encryption result
        if (requestCode == 203) {
            // The device is reloaded before its cloud encrypt mode is read. Mode 1 shows the open
            // label; any other mode clears the text.
            LogUtil.d("lyw","requestCode is enter DEVICE_SETTING_VIDEO_ENCRYPTION");
            mPresenter.reloadDevice();
            encryptionValue.setText(mPresenter.getDevice().getCloudDevice()
                    .getEncryptMode() == 1 ? getText(R.string.common_button_open) : "");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.title_left_image) {
            closeView();
        } else if (id == R.id.device_function_edit) {
            if (mPresenter.getDevice() != null) {
                // Ids at or above Device.CLOUD_ID_START are treated as cloud devices and open the
                // cloud edit screen. Below that, the local type picks the screen: 1 opens the door
                // device screen, 2 or 3 the alarm box screen, and 0 or 4 the generic detail
                // screen. Any other type starts no screen. All of these use request code 200.
                if (mPresenter.getDevice().getId() >= Device.CLOUD_ID_START) {
                    intent.putExtra("device", mPresenter.getDevice().getCloudDevice());
                    intent.setClass(this, CloudDeviceEditActivity.class);
                    goToActivityForResult(intent, 200);
                } else if (mPresenter.getDevice().getType() != 0
                        && mPresenter.getDevice().getType() != 4) {
                    if (mPresenter.getDevice().getType() == 1) {
                        intent.putExtra("type", "edit");
                        intent.putExtra("id", mPresenter.getDevice().getId());
                        intent.putExtra("ip", mPresenter.getDevice().getIp());
                        intent.putExtra("name", mPresenter.getDevice().getDeviceName());
                        intent.setClass(this, DoorDeviceDetailActivity.class);
                        goToActivityForResult(intent, 200);
                    } else if (mPresenter.getDevice().getType() == 2
                            || mPresenter.getDevice().getType() == 3) {
                        intent.setClass(this, AlarmBoxDetailActivity.class);
                        intent.putExtra("name", mPresenter.getDevice().getDeviceName());
                        // The alarm box screen gets getIp under the "sn" key, much as the VTO and
                        // volume rows pass getIp as "devSN".
                        intent.putExtra("sn", mPresenter.getDevice().getIp());
                        intent.putExtra("id", mPresenter.getDevice().getId());
                        intent.putExtra("type", mPresenter.getDevice().getDeviceType());
                        intent.putExtra("action", 0);
                        // Only type 3 adds the deviceType 3 and flag extras; type 2 opens the same
                        // screen without them.
                        if (mPresenter.getDevice().getType() == 3) {
                            intent.putExtra("deviceType", 3);
                            intent.putExtra("flag", true);
                        }
                        goToActivityForResult(intent, 200);
                    }
                } else {
                    intent.putExtra("type", "edit");
                    intent.putExtra("id", mPresenter.getDevice().getId());
                    intent.putExtra("name", mPresenter.getDevice().getDeviceName());
                    // Type 0 and type 4 share the detail screen, and isDoorAccess is true only for
                    // type 4.
                    intent.putExtra("isDoorAccess", mPresenter.getDevice().getType() == 4?true:false);
                    intent.setClass(this, DeviceDetailActivity.class);
                    goToActivityForResult(intent, 200);
                }
            } else {
                LogHelper.d("blue","presenter get device is null",null);
            }
        } else if(id == R.id.device_function_channel_name){
            Intent channelNameIntent = new Intent();
            channelNameIntent.setClass(this, ModifyChannelNameActivity.class);
            channelNameIntent.putExtra("channelNum", mPresenter.getChannelNum());
            channelNameIntent.putExtra("device",mPresenter.getDevice());
            goToActivityForResult(channelNameIntent, 215);
        } else if (id == R.id.device_function_msg_receive) {
            //消息接收设置
            Intent msgReceiveIntent = new Intent(this, MsgReceiveActivity.class);
            msgReceiveIntent.putExtra("deviceSN", mPresenter.getDevice().getCloudDevice().getSN());
            // The message screen takes the channel as a string. A presenter value of -1 is sent as
            // "0", while channel 3 is sent as "3".
            msgReceiveIntent.putExtra("channelNum", mPresenter.getChannelNum() == -1 ? "0":String.valueOf(mPresenter.getChannelNum()));

            goToActivity(msgReceiveIntent);
        } else if(id == R.id.device_function_subscribe){
          // While the switch is visible, the row is inert and only the switch changes the
          // subscription. With the switch hidden, the row tap goes to the presenter.
          if(subscribeSwitch.getVisibility()==View.VISIBLE){
                return;
          }

            mPresenter.onSubscribeClick();
        } else if(id == R.id.subscribe_switch){
            // Asks for the opposite of the current selection. The switch is not changed here; its
            // selection changes through setPublicChannel or setSubscribeSwitchSelected.
            mPresenter.switchSubscribe(!subscribeSwitch.isSelected());
        }  else if (id == R.id.device_function_bell_setting) {
            // A known channel opens the siren settings for that channel. With channel -1, a device
            // with more than one channel first goes to the channel picker in showMode 0. A
            // single-channel device opens the siren settings with no channel number.
            if (mPresenter.getChannelNum() != -1) {
                Intent sirenIntent = new Intent(DeviceFunctionCombineActivity.this, SirenConfigActivity.class);
                sirenIntent.putExtra("channelNum", mPresenter.getChannelNum());
                sirenIntent.putExtra("device", mPresenter.getDevice());
                goToActivity(sirenIntent);
            } else if (mPresenter.getDevice().getChannelCount() > 1) {
                Intent intentChannel = new Intent(DeviceFunctionCombineActivity.this, ChannelCommonSelecteActivity.class);
                intentChannel.putExtra("showMode", 0);
                intentChannel.putExtra("device", mPresenter.getDevice());
                goToActivity(intentChannel);
            } else {
                Intent sirenIntent = new Intent(DeviceFunctionCombineActivity.this, SirenConfigActivity.class);
                sirenIntent.putExtra("device", mPresenter.getDevice());
                goToActivity(sirenIntent);
            }
        } else if (id == R.id.device_function_about_ring) {
            intent.setClass(this, AboutDoorBellConfigActivity.class);
            intent.putExtra("deviceEntity", mPresenter.getDevice().getCloudDevice());
            goToActivity(intent);
        } else if (id == R.id.device_function_about_vto) {
            intent.putExtra("devSN", mPresenter.getDevice().getIp());
            intent.setClass(this, DeviceAboutDoorBellActivity.class);
            goToActivity(intent);
        }else if (id == R.id.device_function_pgm_setting) {
            // Passes the fixed function id 2 to the presenter's openFunction.
            mPresenter.openFunction(2);
        } else if (id == R.id.device_function_linkage_video) {
            // The linkage-video row and the preview button both call startPreview.
            mPresenter.startPreview();
        } else if (id == R.id.device_function_cloud_pir) {
            if (mPresenter.getDevice() != null) {
                Intent pirAlarmIntent = new Intent(DeviceFunctionCombineActivity.this, PirAlarmConfigActivity.class);
                pirAlarmIntent.putExtra("device", mPresenter.getDevice());
                goToActivity(pirAlarmIntent);
            } else {
                LogHelper.d("blue","presenter get device is null",null);
            }

        } else if (id == R.id.device_function_area_setting) {
            Intent defenceSettingIntent = new Intent(DeviceFunctionCombineActivity.this, DefenceSettingActivity.class);
            defenceSettingIntent.putExtra("device", mPresenter.getDevice());
            goToActivity(defenceSettingIntent);
        } else if (id == R.id.device_function_searchlight_setting) {
            Intent searchlightIntent = new Intent(DeviceFunctionCombineActivity.this, SearchlightConfigActivity.class);
            searchlightIntent.putExtra("device", mPresenter.getDevice());
            goToActivity(searchlightIntent);
        } else if (id == R.id.device_function_whitelight_setting) {
            Intent whitelightconfigIntent = new Intent(DeviceFunctionCombineActivity.this, WhitelightConfigActivity.class);
            whitelightconfigIntent.putExtra("device", mPresenter.getDevice());
            goToActivity(whitelightconfigIntent);
        } else if (id == R.id.device_function_volume) {
            intent.putExtra("devSN", mPresenter.getDevice().getIp());
            intent.setClass(this, DeviceRingVolumeConfigActivity.class);
            goToActivity(intent);
        } else if (id == R.id.device_function_alarmbox_sound_set) {
          mPresenter.openAlarmBoxSoundSetting();
        } else if (id == R.id.xvr_protect_switch){
            // Asks for the opposite of the switch's current state. The switch flips only when
            // onXvrProtectSet later reports success.
            mPresenter.setXvrProtect(!v.isSelected());
        } else if (id == R.id.device_function_alarmbox_time_set) {
            mPresenter.openAlarmBoxTimeSetting();
        } else if (id == R.id.device_function_open_door_record) {
            Intent openRecordIntent = new Intent(
                    DeviceFunctionCombineActivity.this,
                    AccessControlOpenRecordActivity.class);
            openRecordIntent.putExtra("device", mPresenter.getDevice());
            goToActivity(openRecordIntent);
        } else if (id == R.id.device_function_stream_config) {
            Intent streamConfigintent = new Intent(this, DeviceStreamConfigActivity.class);
            streamConfigintent.putExtra("device", mPresenter.getDevice());
            // Request code 208, so returning from stream config reloads the device and refreshes
            // the rows.
            goToActivityForResult(streamConfigintent, 208);

        } else if (id == R.id.device_function_cloud_time_zone) {
            if (mPresenter.getDevice() != null){
                intent.putExtra("deviceEntity", mPresenter.getDevice().getCloudDevice());
                intent.putExtra("type", 1);
                intent.setClass(this, CloudDeviceTimeZoneActivity.class);
                goToActivity(intent);
            } else {
                LogHelper.d("blue","presenter get device is null",null);
            }
        }else if (id == R.id.device_function_wifi_setting) {
            Intent wificonfigIntent = new Intent(this, DeviceWifiConfigListActivity.class);
            wificonfigIntent.putExtra("curWifiInfo", mPresenter.getCurWifiInfo());
            wificonfigIntent.putExtra("deviceEntity", mPresenter.getDevice().getCloudDevice());
            goToActivityForResult(wificonfigIntent, 304);
        } else if (id == R.id.device_custom_video_encryption) {
            Intent videoEncryptionIntent = new Intent(this, VideoEncryptionActivity.class);
            videoEncryptionIntent.putExtra("device", mPresenter.getDevice());
            goToActivityForResult(videoEncryptionIntent, 203);
        } else if (id == R.id.device_function_share) {
            if (mPresenter.getDevice() != null) {
                intent.setClass(this, DeviceShareListActivity.class);
                intent.putExtra("shareDevice", mPresenter.getDevice());
                goToActivityForResult(intent, 201);
            } else {
                LogHelper.d("blue","presenter get device is null",null);
            }
        } else if (id == R.id.device_function_cloud_upgrade) {
            mPresenter.upgradeDevice();
        } else if (id == R.id.device_function_cloud_remote_config) {
            // A device that DeviceManager reports as a demo gets a no-permission toast, and remote
            // config is not opened.
            if(DeviceManager.instance().isDHDemo(mPresenter.getDevice())){
                showToastInfo(R.string.common_msg_no_permission, 0);
                return;
            }
            mPresenter.openRemoteConfig();
        } else if (id == R.id.device_function_cloud_alarm_out) {
            // The answer arrives through onAllAlarmOutInfo, which also hides the progress dialog.
            mPresenter.getAlarmOutInfo();
        } else if (id == R.id.device_function_other_parameters) {
            // Only type 0 devices open the solar screen, with request code 208. A tap on any other
            // type, or with no device, does nothing.
            if (mPresenter.getDevice() != null && mPresenter.getDevice().getType() == 0) {
                intent.putExtra("getsolarsystem", mPresenter.getDevice());
                intent.setClass(this, SolarSystemActivity.class);
                goToActivityForResult(intent, 208);
            }
        } else if(id == R.id.device_function_start_preview){
            mPresenter.startPreview();

        }else if(id == R.id.device_function_delete){
            //删除设备
            mPresenter.deleteDevice();
        }
    }

    @Override
    public void goToActivityWithClass(Intent intent, Class activityClass) {
        if (!isFinishing()) {
            intent.setClass(this, activityClass);
            goToActivity(intent);
        }
    }

    @Override
    public void goToActivityForResultWithClass(Intent intent, int requestCode, Class activityClass) {
        if (!isFinishing()) {
            intent.setClass(this, activityClass);
            goToActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onDeviceVersion(String deviceId, String keyname, DeviceVersion deviceVersion) {
        if (!isFinishing()) {
            if (deviceVersion != null && deviceVersion.isCanBeUpgrade())
                cloudUpgradeValue.setText(R.string.device_function_upgrade_has_new);
            else
                cloudUpgradeValue.setText(R.string.device_function_upgrade_no_new);
        }
    }

    @Override
    public void onAllAlarmOutInfo(AllAlarmOutInfo allAlarmOutInfo) {
        hideProgressDialog();
        // The screen opens only if at least one reported mode came back with result 0. The
        // branches below check only that a mode is present and has entries, not its own result.
        // For example, light mode with result 0 lets a present switch mode add its channels even
        // when the switch result is nonzero.
        if((allAlarmOutInfo.isHasAlarmLightMode() && allAlarmOutInfo.getAlarmLightModeResult() == 0)
                || (allAlarmOutInfo.isHasAlarmboxMode() && allAlarmOutInfo.getAlarmboxModeResult()== 0)
                || (allAlarmOutInfo.isHasSwithMode() && allAlarmOutInfo.getSwithModeResult() == 0)
                || (allAlarmOutInfo.isHasThreeMode() && allAlarmOutInfo.getThreeModeResult()== 0)) {
            Intent intent = new Intent();
            boolean isExistAlarmout = false;
            // Switch mode is preferred over three mode: when switch mode is present with entries,
            // the trigger-mode entries are skipped. Each entry becomes one AlarmChannel with its
            // index and state (or mode), so 3 entries give 3 channels.
            if ((allAlarmOutInfo.isHasSwithMode()) && allAlarmOutInfo.getAlarmCtrol().length > 0) {
                List<AlarmChannel> channleList = new ArrayList<AlarmChannel>();
                for (int i = 0; i < allAlarmOutInfo.getAlarmCtrol().length; i++){
                    AlarmChannel alarmChannel = new AlarmChannel();
                    alarmChannel.setNum(allAlarmOutInfo.getAlarmCtrol()[i].index);
                    alarmChannel.setState(allAlarmOutInfo.getAlarmCtrol()[i].state);
                    channleList.add(alarmChannel);
                }
                // The channels are saved for the device under the remote alarm-out label and then
                // read back from AlarmChannelManager. The extra therefore carries the stored list,
                // not the local one.
                AlarmChannelManager.instance().updateAlarmChannlsByDev(mPresenter.getDevice().getId(), channleList,getString(R.string.remote_alarm_out));
                intent.putExtra("alarmout_channel",(Serializable)AlarmChannelManager.instance().getAlarmChannelsByDev(mPresenter.getDevice().getId()));
                intent.putExtra("alarmstate", "alarmstate");
                isExistAlarmout = true;
            } else if ((allAlarmOutInfo.isHasThreeMode()) && allAlarmOutInfo.getAlarmTriggerMode().length > 0) {
                List<AlarmChannel> channleList = new ArrayList<AlarmChannel>();
                for (int i = 0; i < allAlarmOutInfo.getAlarmTriggerMode().length; i++){
                    AlarmChannel alarmChannel = new AlarmChannel();
                    alarmChannel.setNum(allAlarmOutInfo.getAlarmTriggerMode()[i].index);
                    alarmChannel.setState(allAlarmOutInfo.getAlarmTriggerMode()[i].mode);
                    channleList.add(alarmChannel);
                }

                AlarmChannelManager.instance().updateAlarmChannlsByDev(mPresenter.getDevice().getId(), channleList,getString(R.string.remote_alarm_out));
                intent.putExtra("alarmout_channel",(Serializable)AlarmChannelManager.instance().getAlarmChannelsByDev(mPresenter.getDevice().getId()));
                intent.putExtra("alarmstate", "alarmmode");
                isExistAlarmout = true;
            }


            // Alarm box outputs and light outputs are added independently of the branches above. A
            // device with switch and light modes sends both sets, tagged "alarmstate" and
            // "alarmstate_light".
            if ((allAlarmOutInfo.isHasAlarmboxMode()) && allAlarmOutInfo.getExAlarmOutputStates().size() > 0) {
                intent.putExtra("alarmboxalarmout_channel", allAlarmOutInfo.getExAlarmOutputStates());
                intent.putExtra("alarmstate_and", "alarmboxmode");
                isExistAlarmout = true;
            }

            if ((allAlarmOutInfo.isHasAlarmLightMode()) && allAlarmOutInfo.getAlarmLightOutStates().size() > 0) {

                intent.putExtra("alarmlightout_channel", allAlarmOutInfo.getAlarmLightOutStates());
                intent.putExtra("alarmstate_light", "alarmlightmode");
                isExistAlarmout = true;
            }

            // If no mode added entries, only a toast is shown. Otherwise the alarm-output screen
            // opens with the device and its id under request code 101.
            if (!isExistAlarmout) {
                showToastInfo(getString(R.string.remote_no_alarm_out));
            } else {
                intent.putExtra("deviceId", mPresenter.getDevice().getId());
                intent.putExtra("device", mPresenter.getDevice());
                intent.setClass(this, AlarmOutActivity.class);
                goToActivityForResult(intent, 101);
            }
        }
        else{
            showToastInfo(R.string.common_msg_get_cfg_failed);
        }
    }

    @Override
    public void showErrorTip(int errorId) {
        // An error id of 0 shows nothing. Any other id is turned into text by AppSessionManager
        // and shown as a toast.
        if (errorId != 0)
            showToastInfo(AppSessionManager.getInstance().getErrorTip(this, errorId, ""), 0);
    }

    @Override
    public void onXvrProtectAbility(int errorId) {
        if (errorId == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    xvrProtectView.setVisibility(View.VISIBLE);
                    xvrProtectSwitch.setEnabled(false);
                    mPresenter.getXvrProtectState();
                }
            });
        }
    }

    @Override
    public void setWifiName(String wifiName) {
        wifiSettingValue.setText(wifiName);
    }

    @Override
    public void setPublicChannel(boolean isPublicChannel) {
        subscribeSwitch.setSelected(isPublicChannel);
    }

    @Override
    public void closeView() {
        // Used by the back arrow and by the device-deleted event, as well as by the presenter.
        finish();
    }

    @Override
    public void limitFunctions(boolean cloudCheck, boolean wifiCheck) {
        if (cloudCheck || wifiCheck) {
            // With cloudCheck the edit row stays usable and stream config is dimmed. With only
            // wifiCheck the edit row is dimmed instead, and stream config is left as it was.
            if (cloudCheck) {
                editView.setEnabled(true);
                editView.setAlpha(1.0f);
                streamConfigView.setEnabled(false);
                streamConfigView.setAlpha(0.5f);
            } else {
                editView.setEnabled(false);
                editView.setAlpha(0.5f);
            }
            // The Wi-Fi row is dimmed only for wifiCheck. The rows below are dimmed whenever
            // either flag is set.
            if (wifiCheck) {
                wifiSettingView.setEnabled(false);
                wifiSettingView.setAlpha(0.5f);
            }
                //不支持远程配置
            cloudRemoteConfigView.setEnabled(false);
            cloudRemoteConfigView.setAlpha(0.5f);
            //不支持远程报警输出
            cloudAlarmOutView.setEnabled(false);
            cloudAlarmOutView.setAlpha(0.5f);
            volumeView.setEnabled(false);
            volumeView.setAlpha(0.5f);
            aboutVtoView.setEnabled(false);
            aboutVtoView.setAlpha(0.5f);

            shareView.setEnabled(false);
            shareView.setAlpha(0.5f);
            cloudUpgradeView.setEnabled(false);
            cloudUpgradeView.setAlpha(0.5f);
            aboutRingView.setEnabled(false);
            aboutRingView.setAlpha(0.5f);
            cloudTimeZoneView.setEnabled(false);
            cloudTimeZoneView.setAlpha(0.5f);

            cloudPirView.setEnabled(false);
            cloudPirView.setAlpha(0.5f);

            areaSettingView.setEnabled(false);
            areaSettingView.setAlpha(0.5f);

            searchlightSettingView.setEnabled(false);
            searchlightSettingView.setAlpha(0.5f);

            bellSettingView.setEnabled(false);
            bellSettingView.setAlpha(0.5f);

            whitelightSettingView.setEnabled(false);
            whitelightSettingView.setAlpha(0.5f);

            xvrProtectView.setEnabled(false);
            xvrProtectView.setAlpha(0.5f);

            videoEncryptionView.setEnabled(false);
            videoEncryptionView.setAlpha(0.5f);
            subscribeView.setEnabled(false);
            subscribeView.setAlpha(0.5f);
            // The switch is disabled but keeps its alpha; the subscribe row holding it is dimmed
            // just above.
            subscribeSwitch.setEnabled(false);
            msgReceiveView.setEnabled(false);
            msgReceiveView.setAlpha(0.5f);
        }
    }

    @Override
    public void setFunctionVisibility(int key, int visibilityType) {
        // keys are grouped by section: 1xx, 2xx, 3xx, 4xx, 5xx
        switch (key) {
            case 100:
                editView.setVisibility(visibilityType);
                break;
            case 101:
                channelNameView.setVisibility(visibilityType);
                break;
            case 102:
                msgReceiveView.setVisibility(visibilityType);
                break;
            case 103:
                subscribeView.setVisibility(visibilityType);
                break;
            case 104:
                bellSettingView.setVisibility(visibilityType);
                break;
            case 201:
                aboutRingView.setVisibility(visibilityType);
                break;
            case 202:
                aboutVtoView.setVisibility(visibilityType);
                break;
            case 301:
                pgmSettingView.setVisibility(visibilityType);
                break;
            case 302:
                cloudPirView.setVisibility(visibilityType);
                break;
            case 303:
                areaSettingView.setVisibility(visibilityType);
                break;
            case 304:
                searchlightSettingView.setVisibility(visibilityType);
                break;
            case 305:
                whitelightSettingView.setVisibility(visibilityType);
                break;
            case 306:
                volumeView.setVisibility(visibilityType);
                break;
            case 307:
                alarmboxSoundSetView.setVisibility(visibilityType);
                break;
            case 308:
                xvrProtectView.setVisibility(visibilityType);
                break;
            case 309:
                alarmboxTimeSetView.setVisibility(visibilityType);
                break;
            case 310:
                openDoorRecordView.setVisibility(visibilityType);
                break;
            case 311:
                linkageVideoView.setVisibility(visibilityType);
                break;
            case 401:
                streamConfigView.setVisibility(visibilityType);
                break;
            case 402:
                cloudTimeZoneView.setVisibility(visibilityType);
                break;
            case 403:
                wifiSettingView.setVisibility(visibilityType);
                break;
            case 404:
                videoEncryptionView.setVisibility(visibilityType);
                break;
            case 405:
                shareView.setVisibility(visibilityType);
                break;
            case 406:
                cloudUpgradeView.setVisibility(visibilityType);
                break;
            case 501:
                cloudRemoteConfigView.setVisibility(visibilityType);
                break;
            case 502:
                cloudAlarmOutView.setVisibility(visibilityType);
                break;
            case 503:
                otherParametersView.setVisibility(visibilityType);
                break;
            default:
                break;
        }
    }

    @Override
    public void setDeviceName(String name) {
        // The device name fills both the edit row value and the title bar.
        editValue.setText(name);
        titleCenter.setText(name);
    }
    @Override
    public void setChannelName(String channelName) {
        channelNameValue.setText(channelName);
    }

    @Override
    public void setEncryptionText(String result) {
        encryptionValue.setText(result);
    }

    @Override
    public void setSubscribeText(String text) {
        subscribeText.setText(text);
    }

    @Override
    public void setSubscribeEnabled(boolean onOff) {
        if (onOff){
            subscribeView.setAlpha(1.0f);
            subscribeView.setEnabled(true);
        } else {
            subscribeView.setAlpha(0.5f);
            subscribeView.setEnabled(false);
        }
    }

    @Override
    public void setSubscribeArrowVisibility(int visibilityType) {
        subscribeArrow.setVisibility(visibilityType);
    }

    @Override
    public void setSubscribeSwitchVisibility(int visibilityType) {
        subscribeSwitch.setVisibility(visibilityType);
    }

    @Override
    public void setSubscribeSwitchSelected(boolean onOff) {
        subscribeSwitch.setSelected(onOff);
    }

    @Override
    public void updateDividers() {
        // The first divider depends on the message receive, subscribe and bell rows (keys 102 to
        // 104). The edit and channel-name rows (100 and 101) are not considered.
        if(msgReceiveView.getVisibility()==View.GONE && subscribeView.getVisibility() == View.GONE && bellSettingView.getVisibility()==View.GONE){
            firstDivider.setVisibility(View.GONE);
        }
        if(aboutRingView.getVisibility()==View.GONE && aboutVtoView.getVisibility()==View.GONE){
            secondDivider.setVisibility(View.GONE);
        }
        // The third divider goes only when all eleven 3xx rows, keys 301 to 311, are GONE. If one
        // stays visible, for example the volume row, the divider stays.
        if(pgmSettingView.getVisibility()==View.GONE && linkageVideoView.getVisibility()==View.GONE&&cloudPirView.getVisibility()==View.GONE
                &&areaSettingView.getVisibility()==View.GONE&&searchlightSettingView.getVisibility()==View.GONE&&whitelightSettingView.getVisibility()==View.GONE
                &&volumeView.getVisibility()==View.GONE&&alarmboxSoundSetView.getVisibility()==View.GONE&&xvrProtectView.getVisibility()==View.GONE
                &&alarmboxTimeSetView.getVisibility()==View.GONE&&openDoorRecordView.getVisibility()==View.GONE){
            thirdDivider.setVisibility(View.GONE);
        }
        // The fourth divider covers keys 401 to 406. No divider is checked for the 5xx rows.
        if (streamConfigView.getVisibility() == View.GONE && cloudTimeZoneView.getVisibility() == View.GONE
                && wifiSettingView.getVisibility() == View.GONE && videoEncryptionView.getVisibility() == View.GONE
                && shareView.getVisibility() == View.GONE && cloudUpgradeView.getVisibility() == View.GONE) {
            fourthDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShareState(String shareStates) {
        shareValue.setText(shareStates);
    }

    @Override
    public void onXvrProtectState(final int code, final int mode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                protectProgressBar.setVisibility(View.GONE);
                xvrProtectSwitch.setVisibility(View.VISIBLE);
                // A device shared to this user (isShared 1) keeps the switch disabled. A missing
                // device or cloud device leaves it enabled.
                if (mPresenter.getDevice()!=null&&mPresenter.getDevice().getCloudDevice()!=null&&(mPresenter.getDevice().getCloudDevice().getIsShared()==1)) {
                    xvrProtectSwitch.setEnabled(false);
                }else{
                    xvrProtectSwitch.setEnabled(true);
                }
                // A nonzero code or mode -1 keeps the current selection. Otherwise mode 0 means
                // off and any other mode means on, so mode 2 selects the switch.
                if (code == 0&&mode!=-1) {
                    boolean on = mode!=0?true:false;
                    xvrProtectSwitch.setSelected(on);
                }
            }
        });
    }

    @Override
    public void onXvrProtectSet(final int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                if (code == 0) {
                    // On success the switch flips from its current state, matching the opposite
                    // value requested in onClick. On failure it keeps its old state.
                    xvrProtectSwitch.setSelected(!xvrProtectSwitch.isSelected());
                }
            }
        });
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }
}
