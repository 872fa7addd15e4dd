/*
 * Shows and changes motion-detection settings for channel 0 of the device passed in the intent: an
 * on/off switch, a sensitivity level, and links to the PIR and motion area screens. onCreate
 * builds the views and then starts two independent loads. loadAlarmConfig sets the switch from the
 * stored channel's alarm types, while a background thread fetches the motion region and posts it
 * to the handler, which fills the sensitivity row. Tapping the switch runs updateMotionDetect,
 * which makes sure push is subscribed, sends the new alarm status, stores the answer locally and
 * redraws the switch. The switch's tag (1 on, -1 off) and the sensitivity field are state shared
 * between these paths and the click handler.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.buss.ability.DeviceAbilityTaskServer;
import com.cloud.buss.ability.SetChannelListAbilityStatusTask;
import com.cloud.buss.task.GetSingeDeviceAlarmConfigsWithBackTask;
import com.mm.android.business.DeviceBusiness;
import com.mm.android.mobilecommon.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.VTOMotionActivity;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class PirAlarmConfigActivity extends BaseMvpActivity implements View.OnClickListener {
    private Device device;
    private ChannelEntity channelEntity;
    private ImageView motionSwitch;
    private View motionSwitchProgress;
    private View motionSwitchError;
    private int sensitivity;
    private View pirAreaView;
    private LinearLayout dbMotionLayout;
    private View motionAreaView;
    private View stallValueView;
    private TextView stallValueText;
    private ProgressBar stallValueProgress;
    /**
     * Runs on the main thread with the motion-region result: what 1 carries a MotionRegionInfo
     * that may be null, and any other what shows a load-failure text; the spinner is hidden in
     * both cases.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stallValueProgress.setVisibility(View.GONE);
            if (msg.what == 1) {
                MotionRegionInfo info = (MotionRegionInfo) msg.obj;

                if (info == null) {
                    return;
                }
                // The device's stall value is shown as is when the device or channel 0 reports
                // MobileDetect; otherwise it is replaced just below.
                sensitivity = info.getStall();

                ChannelDao channelDao = ChannelDao.getInstance(PirAlarmConfigActivity.this, AppSessionManager.getAccountProvider().getUsername(3));
                if (channelDao == null) {
                    return;
                }

                // The value from device.getIp() is the device key for every channel and device
                // lookup in this class.
                ChannelEntity pirChannel = channelDao.getChannelBySNAndNum(device.getIp(), 0);
                if (pirChannel == null) {
                    return;
                }
                // Without MobileDetect ability the level is derived from the raw sensitive/threshold values
                boolean isMobileDetect = (
                        (device.getCloudDevice().getAbility() != null && device.getCloudDevice().getAbility().contains("MobileDetect"))
                                || (pirChannel.getAbility() != null && pirChannel.getAbility().contains("MobileDetect"))
                );
                if (!isMobileDetect) {
                    int sensitive = info.getSensitive();
                    int threshold = info.getThreshold();
                    sensitivity = calculateSensitivity(sensitive, threshold);
                }
                // The row is enabled only here, so on a null result or a missing channel it stays
                // disabled and the sensitivity screen cannot be opened.
                stallValueView.setEnabled(true);
                stallValueText.setText(String.valueOf(sensitivity));
            } else {
                stallValueText.setText(R.string.device_function_common_load_fail);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_alarm_config);
        
        // Every later step dereferences device, so callers must supply the "device" extra.
        device = (Device)getIntent().getSerializableExtra("device");

        initTitleBar();
        pirAreaView = findViewById(R.id.device_function_pir_area);
        motionSwitch = (ImageView) findViewById(R.id.motion_switch);
        motionSwitchProgress = findViewById(R.id.motion_switch_progressbar);
        motionSwitchError = findViewById(R.id.motion_switch_error);
        pirAreaView.setOnClickListener(this);
        motionSwitch.setOnClickListener(this);
        // The switch stays hidden until loadAlarmConfig's task reports success, so it cannot be
        // tapped before channelEntity and the switch tag are set.
        motionSwitch.setVisibility(View.GONE);
        dbMotionLayout = (LinearLayout)findViewById(R.id.ll_db_motion);
        stallValueText = (TextView) findViewById(R.id.stall_value);
        motionAreaView = findViewById(R.id.device_function_motion_area);
        stallValueView = findViewById(R.id.device_function_stall_value);
        stallValueProgress = (ProgressBar) findViewById(R.id.stall_value_progressbar);
        motionAreaView.setOnClickListener(this);
        stallValueView.setOnClickListener(this);
        // The sensitivity row starts disabled with its spinner showing; the handler ends both
        // states.
        stallValueView.setEnabled(false);
        stallValueProgress.setVisibility(View.VISIBLE);
        // Device type 5 is the only case that reveals dbMotionLayout.
        if (device.getCloudDevice().getDeviceType() == 5) {
            dbMotionLayout.setVisibility(View.VISIBLE);
        }

        loadAlarmConfig();
        // The sensitivity row waits for channel 0's motion detection values from the device.
        new RxThread().createThread(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The result goes out as message what 1 so the handler can touch views; a null
                // result is ignored there.
                handler.obtainMessage(1, DeviceBusiness.getInstance().getMotionRegion(device.getIp(), 0, 15000)).sendToTarget();
            }
        });
    }

    /**
     * Reads channel 0 from the local store; if it is absent the switch shows its error view and no
     * network task starts. Otherwise the task's callback sets the switch image and tag.
     */
    private void loadAlarmConfig() {
        channelEntity = ChannelDao.getInstance(this, AppSessionManager.getAccountProvider().getUsername(3)).getChannelBySNAndNum(device.getIp(), 0);
        if (channelEntity == null) {
            motionSwitchProgress.setVisibility(View.GONE);
            motionSwitchError.setVisibility(View.VISIBLE);
            return;
        }
        GetSingeDeviceAlarmConfigsWithBackTask task = new GetSingeDeviceAlarmConfigsWithBackTask(this, AppSessionManager.getAccountProvider().getUsername(3), device.getIp(), new GetSingeDeviceAlarmConfigsWithBackTask.Callback() {
            @Override
            public void result(boolean success) {
                if (success) {
                    // The task stored the fetched alarm types; read the channel again to show them.
                    channelEntity = ChannelDao.getInstance(PirAlarmConfigActivity.this, AppSessionManager.getAccountProvider().getUsername(3)).getChannelBySNAndNum(device.getIp(), 0);
                    motionSwitchProgress.setVisibility(View.GONE);
                    motionSwitch.setVisibility(View.VISIBLE);
                    // The switch counts as on when the stored alarm-type string contains either
                    // "motionDetect" or "mobileDetect"; tag 1 or -1 is later read by onClick to
                    // pick the new state.
                    if (!TextUtils.isEmpty(channelEntity.getAlarmTypeString()) && (channelEntity.getAlarmTypeString().contains("motionDetect") || channelEntity.getAlarmTypeString().contains("mobileDetect"))) {
                        motionSwitch.setImageResource(R.drawable.common_body_switchon_n);
                        motionSwitch.setTag(1);
                    } else {
                        motionSwitch.setImageResource(R.drawable.common_body_switchoff_n);
                        motionSwitch.setTag(-1);
                    }
                } else {
                    motionSwitchProgress.setVisibility(View.GONE);
                    motionSwitchError.setVisibility(View.VISIBLE);
                }
            }
        });
        task.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
    }

    /**
     * The base-class setup hooks stay empty because onCreate builds every view itself.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The back image finishes the activity through onClick; the right image is hidden and onClick
     * has no branch for its id.
     */
    private void initTitleBar() {
        ImageView backImage = (ImageView)findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImage.setOnClickListener(this);

        ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
        rightImage.setVisibility(View.INVISIBLE);
        rightImage.setOnClickListener(this);

        TextView titleText = (TextView)findViewById(R.id.title_center);
        titleText.setText(getResources().getString(R.string.fix_device_function_motion_setting));
    }

    /**
     * Returns the push info as JSON text only when it has a non-empty "token". An empty token
     * shows push_push_failed for way "hw" and push_subscribe_failed for any other way. Bad JSON or
     * a missing "token" or "way" key throws JSONException, which ends in the push_push_failed
     * toast. All three failure cases return null.
     */
    protected String getPushInfo() {
        String jsonString = AppSessionManager.getPushProvider().getPushInfoJson(this);
        try {
            JSONObject json = new JSONObject(jsonString);
            String token = json.getString("token");
            if (TextUtils.isEmpty(token)) {
                String way = json.getString("way");
                if ("hw".equalsIgnoreCase(way)){
                    showToastInfo(com.mm.android.mobilecommon.R.string.push_push_failed, 0);
                } else {
                    showToastInfo(com.mm.android.mobilecommon.R.string.push_subscribe_failed, 0);
                }
                return null;
            }
            return json.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        showToastInfo(com.mm.android.mobilecommon.R.string.push_push_failed, 0);
        return null;
    }

    /**
     * Sets alarm type type (either "mobileDetect" or "motionDetect") on channel 0 to enable,
     * behind a non-cancelable progress dialog; each exit that is shown hides that dialog.
     */
    private void updateMotionDetect(final String type, final boolean enable) {
        showProgressDialog(R.string.common_msg_wait, false);
        new RxThread().createThread(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                String pushInfo = getPushInfo();
                if (pushInfo == null) {
                    hideProgressDialog();
                    return;
                }
                // Subscription runs only while the provider's flag is false, and the flag is set
                // only after subscribe returns without throwing, so a failed attempt is retried on
                // the next tap.
                if (!AppSessionManager.getPushProvider().isPushSubscribed()) {
                    try {
                        JSONObject json = new JSONObject(pushInfo);
                        // For the "hw" way the update stops before subscribing when Huawei push is
                        // unavailable.
                        if (json.getString("way").equalsIgnoreCase("hw")) {
                            if (AppSessionManager.getHuaweiPushProvider().isPushUnavailable()) {
                                hideProgressDialog();
                                showToastInfo(R.string.push_push_failed);
                                return;
                            }
                        }

                        // Way "google" subscribes with the OEM sender ID; any other way uses the
                        // Huawei ID.
                        AppSessionManager.getDevicePushManager().subscribe(json.getString("way").equalsIgnoreCase("google") ? OEMMoudle.instance().getSenderID() : OEMMoudle.instance().getHuaweiID(), json.getString("token"), AppSessionManager.getPushProvider().getSubscribeParam(), "yyyy-MM-dd HH:mm:ss", "", TimeUtils.getTimeOffset(), 15000);
                        AppSessionManager.getPushProvider().setPushSubscribed(true);
                    } catch (Exception e) {
                        hideProgressDialog();
                        showToastInfo(R.string.push_push_failed);
                        return;
                    }
                }
                // The request maps channel number 0 to {type: enable}; the listener receives a map
                // of the same shape with the statuses that were applied.
                final HashMap<Integer, HashMap<String, Boolean>> channelAlarmStatuses = new HashMap<>();
                final HashMap<String, Boolean> channelAlarmStatus = new HashMap<>();
                channelAlarmStatus.put(type, enable);
                channelAlarmStatuses.put(0, channelAlarmStatus);
                DeviceAbilityTaskServer.instance().setChannelListAblityStatus(new SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener() {
                    @Override
                    public void setChannelAbilityStatusResult(int result, String errorMessage, HashMap<Integer, HashMap<String, Boolean>> channelAlarmStatuses) {
                        // A refused or failed request shows its message and leaves the stored
                        // alarm types, the subscription flag and the switch as they were.
                        if (result != 20000) {
                            hideProgressDialog();
                            showToastInfo(AppSessionManager.getErrorMessageProvider().getErrorMessage(PirAlarmConfigActivity.this, result, errorMessage));
                            return;
                        }
                        // The list holds type only when the returned status is true; an empty list
                        // clears channel 0's stored alarm types.
                        List<String> list = new ArrayList<>();
                        if (channelAlarmStatuses.get(0).get(type)) {
                            list.add(type);
                        }
                        ChannelDao.getInstance(PirAlarmConfigActivity.this, AppSessionManager.getAccountProvider().getUsername(3)).updateChannelAlarm(device.getIp(), 0, list);

                        DeviceDao deviceDao = DeviceDao.getInstance(PirAlarmConfigActivity.this, AppSessionManager.getAccountProvider().getUsername(3));
                        DeviceEntity entity = deviceDao.getDeviceBySN(device.getIp());
                        // The subscription flag is "1" when the list is non-empty and "0"
                        // otherwise. The switch is redrawn from that flag, so it shows the
                        // returned state rather than the requested one: a returned true gives the
                        // list [type], flag "1", the on image and tag 1.
                        entity.setAlarmSunscription(list.isEmpty() ? "0" : "1");
                        deviceDao.updateDevice(entity);
                        hideProgressDialog();
                        if ("1".equals(entity.getAlarmSunscription())) {
                            motionSwitch.setImageResource(R.drawable.common_body_switchon_n);
                            motionSwitch.setTag(1);
                        } else {
                            motionSwitch.setImageResource(R.drawable.common_body_switchoff_n);
                            motionSwitch.setTag(-1);
                        }
                    }
                }, device.getIp(), channelAlarmStatuses);
            }
        });


    }

    /**
     * Request 138 comes from the sensitivity row. A missing "value" extra reads as -1 and is
     * ignored; any other value replaces sensitivity and its text. Nothing is sent to the device
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 138 && resultCode == Activity.RESULT_OK) {
            int stall = data.getIntExtra("value", -1);
            if (stall != -1) {
                sensitivity = stall;
                stallValueText.setText(String.valueOf(sensitivity));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.device_function_pir_area) {
            // Opens VTOMotionActivity with the device key as the "sn" extra.
            Intent intent = new Intent();
            intent.putExtra("sn", device.getIp());
            intent.setClass(PirAlarmConfigActivity.this, VTOMotionActivity.class);
            startActivity(intent);
        } else if (id == R.id.device_function_motion_area) {
            // Only the device's first channel is used for the detect-area screen; a device with no
            // channels makes this tap do nothing.
            List<Channel> channels = ChannelManager.instance().getChannelsByDid(device.getId());
            if (channels != null && channels.size() > 0) {
                ARouter.getInstance().build("/DMSSPlayModule/activity/DetectAreaPlayActivity")
                        .withInt("channel_id", channels.get(0).getId())
                        .withBoolean("is_from_new_area_detect", true)
                        .withSerializable("motionDetect", null)
                        .navigation(PirAlarmConfigActivity.this);
            }
        } else if (id == R.id.device_function_stall_value) {

            ChannelDao channelDao = ChannelDao.getInstance(PirAlarmConfigActivity.this, AppSessionManager.getAccountProvider().getUsername(3));
            if (channelDao == null) {
                return;
            }

            ChannelEntity pirChannel = channelDao.getChannelBySNAndNum(device.getIp(), 0);
            if (pirChannel == null) {
                return;
            }
            Intent intent = new Intent(this, DetectionSensitivityActivity.class);
            intent.putExtra("device", device);
            intent.putExtra("sensitivity", sensitivity);
            // The same MobileDetect test as in the handler, so the sensitivity screen and this
            // page treat the device the same way.
            boolean isMobileDetect = (
                    (device.getCloudDevice().getAbility() != null && device.getCloudDevice().getAbility().contains("MobileDetect"))
                            || (pirChannel.getAbility() != null && pirChannel.getAbility().contains("MobileDetect")));
            intent.putExtra("ability", isMobileDetect);
            startActivityForResult(intent, 138);
        } else if (id == R.id.motion_switch) {
            // channelEntity here is the copy re-read by loadAlarmConfig's success callback, which
            // is the only path that makes the switch visible.
            boolean isMobileDetect = (
                    (device.getCloudDevice().getAbility() != null && device.getCloudDevice().getAbility().contains("MobileDetect"))
                            || (channelEntity.getAbility() != null && channelEntity.getAbility().contains("MobileDetect")));
            String type;
            if (isMobileDetect) {
                type = "mobileDetect";
            } else {
                type = "motionDetect";
            }
            // The requested state is the opposite of the tag: tag 1 (on) sends false, and -1 sends
            // true.
            updateMotionDetect(type, (int) motionSwitch.getTag() != 1);
        }
    }

    /**
     * Maps raw sensitive and threshold values to a level from 1 to 5, testing the bands in order
     * with the first match winning. For example, 75 and 2 fail the first test (75 < 80) and pass
     * the second, giving 4. Values 90 and 5 fail the first two (5 > 1, 5 > 3) and give 3. Any
     * threshold above 8 gives 1. The starting 3 is overwritten in every branch.
     */
    private int calculateSensitivity(int sensitive, int threshold) {
        int thresholdGrade = 3;
        if (sensitive >= 80 && threshold <= 1) {
            thresholdGrade = 5;
        } else if (sensitive >= 70 && threshold <= 3) {
            thresholdGrade = 4;

        } else if (sensitive >= 60 && threshold <= 8) {
            thresholdGrade = 3;

        } else if (sensitive >= 40 && threshold <= 8) {
            thresholdGrade = 2;

        } else {
            thresholdGrade = 1;
        }
        return thresholdGrade;
    }
}
