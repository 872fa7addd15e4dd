/*
 * Shows a device's current and latest firmware versions and runs a cloud upgrade for it. After the
 * user confirms, startUpgrade asks CloudUpgradeManager to upgrade by URL on platform 2 or by build
 * time otherwise. A result of 20000 in onUpgradeDeviceResult then starts a Timer that queries
 * progress every two seconds. Progress comes in through onPrgress, onQueryProgressResult via
 * onUpgradeStatus, onError and pushed onMessageEvent events, and each of these posts to
 * messageHandler to update the views. upgradeFinished blocks later updates once success is shown,
 * while the polling flag and pollTimer are shared between the timer thread and the callbacks that
 * stop it.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.task.CloudUpgradeManager;
import com.mm.android.devicemodule.devicemanager_base.task.QueryUpgradeProgressTask;
import com.mm.android.devicemodule.devicemanager_base.task.UpgradeDeviceTask;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.easy4IpApi.IAppListener;

import java.util.Timer;
import java.util.TimerTask;

public class CloudUpgradeActivity extends BaseMvpActivity implements UpgradeDeviceTask.Callback, QueryUpgradeProgressTask.Callback,IAppListener {
    private DeviceVersion deviceVersion;
    private ImageView titleLeftImage;
    private TextView titleCenter;
    private ImageView titleRightImage;
    private TextView currentVersionText;
    private TextView latestVersionText;
    private TextView upgradeDescriptionText;
    private TextView upgradeButton;
    private ScrollView cloudUpgradeContent;
    private View progressPanel;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * This starts out true, stopPolling clears it and an accepted upgrade sets it again. onDestroy
     * reads it as "no final result yet".
     */
    private boolean polling = true;
    /**
     * Runs the progress query on its own background thread. Each accepted upgrade creates a new
     * one, and stopPolling cancels the current one.
     */
    private Timer pollTimer;
    private DeviceEntity deviceEntity;

    /**
     * Last status and percent passed on by onQueryProgressResult. That method uses them to drop a
     * reading whose percent fell back while the status stayed the same.
     */
    private int lastPercent = 0;
    private String lastStatus = "";
    /**
     * Set once success is handled, and cleared by startUpgrade or by a restored platform-2
     * upgrade. While it is set, onPrgress, onError and onUpgradeStatus return at once.
     */
    private boolean upgradeFinished;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);

        String code = event.getCode();

        // A success state shows the success view. Any other state for this device's SN counts as
        // failure. Polling stops only on an event for this device's SN.
        if( DMSSCommonEvent.DEVICE_CLOUD_UPGRAD.equalsIgnoreCase(code) ){
            if(deviceEntity != null){
                Bundle bundle = ((DMSSCommonEvent)event).getBundle();
                String sn = bundle.getString("devSN");
                // An event without devSN is ignored here. This includes the events this class
                // posts, which carry only deviceId.
                if(!TextUtils.isEmpty(sn) && sn.equals(deviceEntity.getSN())){
                    String upgradeStatus = bundle.getString("upgradeState");
                    if(upgradeStatus != null && (UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(upgradeStatus)
                            || UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(upgradeStatus))){
                        messageHandler.sendEmptyMessage(3);
                    }else{
                        // The -120 travels in msg.obj. The handler's failure branch does not read
                        // it, so every failure looks the same on screen.
                        Message msg = messageHandler.obtainMessage(2, -120);
                        messageHandler.sendMessage(msg);
                    }
                    stopPolling();
                }
            }
        }
    }

    // 1: progress update, 2: upgrade failed, 3: upgrade succeeded
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj carries the text and arg2 carries the percent; arg1 is not read.
                    progressText.setText((String) msg.obj);
                    progressBar.setProgress(msg.arg2);
                    break;
                case 2:
                    upgradeButton.setVisibility(View.VISIBLE);
                    progressPanel.setVisibility(View.GONE);

                    showToastInfo(R.string.device_settings_cloud_upgrade_faild , Toast.LENGTH_SHORT);
                    break;
                case 3:
                    // This is set first so that late progress or error callbacks cannot replace
                    // the success view. A final result ends polling.
                    upgradeFinished = true;
                    stopPolling();
                    currentVersionText.setText(deviceVersion.getUpgradeVersion());
                    cloudUpgradeContent.setVisibility(View.GONE);
                    progressPanel.setVisibility(View.GONE);

                    // 20000 is passed straight to showToastInfo as its duration argument, in place
                    // of a Toast length constant.
                    showToastInfo(R.string.device_settings_cloud_upgrade_success , 20000);

                    Bundle bundle = new Bundle();
                    if(deviceEntity != null){
                        bundle.putInt("deviceId", deviceEntity.getId());
                    }
                    // Tells other listeners of DEVICE_CLOUD_UPGRAD which device finished. The
                    // deviceId is included only when deviceEntity is known.
                    CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_CLOUD_UPGRAD, bundle);
            }
        }
    };

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadIntentData must run first, because initViews binds deviceVersion.
        // restoreUpgradeStatus reads deviceEntity and the views that initViews looks up, so it
        // comes last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_cloud_device_update);
        loadIntentData();
        initViews();
        restoreUpgradeStatus();

    }

    @Override
    protected void initPresenter() {

    }

    private void loadIntentData() {
        // The intent extras must be present. deviceEntity comes from the current user's DeviceDao
        // and is null when no stored device has this SN.
        deviceVersion = (DeviceVersion) getIntent().getExtras().getSerializable("deviecVersion");
        String deviceSN = getIntent().getExtras().getString("devSN");
        DeviceDao dao = DeviceDao.getInstance(CloudUpgradeActivity.this, AppSessionManager.getInstance().getUsername(3));
        deviceEntity = dao.getDeviceBySN(deviceSN);
    }

    private void initViews() {
        initTitleBar();
        currentVersionText = (TextView) findViewById(R.id.current_version);
        latestVersionText = (TextView) findViewById(R.id.latest_version);
        upgradeDescriptionText = (TextView) findViewById(R.id.upgrage_description);
        upgradeButton = (TextView) findViewById(R.id.upgrade);
        cloudUpgradeContent = (ScrollView) findViewById(R.id.cloud_upgrade_content);
        progressPanel = findViewById(R.id.progress_panel);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressText = (TextView) findViewById(R.id.progress_text);
        bindVersionInfo();

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upgrade starts only from this dialog's confirm button; cancel just closes
                // the dialog.
                new CommonAlertDialog.Builder(CloudUpgradeActivity.this).setMessage(R.string.device_settings_cloud_upgrade_hints).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        startUpgrade();
                    }
                }).show();
            }
        });
    }

    private void restoreUpgradeStatus() {
        // Resumes an upgrade reported through the extras. Statuses download, upgrade and reboot
        // restart it through startUpgrade, while downloading and upgrading on platform 2 resume
        // polling without sending a new upgrade request.
        String upgradeStatus = getIntent().getExtras().getString("upgradeStatus");
        String upgradePercentStr = getIntent().getExtras().getString("upgradePercent");
        LogUtil.d("rroe", "check is enter status:" + upgradeStatus + "--percent:" + upgradePercentStr);
        if (upgradeStatus != null) {
            if ("download".equals(upgradeStatus) || "upgrade".equals(upgradeStatus) || "reboot".equals(upgradeStatus)) {
                startUpgrade();

                if (upgradePercentStr != null && !"".equals(upgradePercentStr)) {
                    int percent = Integer.valueOf(upgradePercentStr);
                    int update_state = 1;
                    if ("download".equals(upgradeStatus)) {
                        update_state = 1;
                    } else if ("upgrade".equals(upgradeStatus)) {
                        update_state = 2;
                    } else {
                        update_state = 3;
                    }
                    // Example: status "upgrade" with percent "40" maps to state 2 and shows the
                    // upgrading text with 40%. Status "reboot" maps to state 3, which onPrgress
                    // treats as finished.
                    onPrgress(update_state, percent);
                }
            }

            // Calling onUpgradeDeviceResult(20000) directly starts the polling timer as if the
            // device had just accepted a request. The saved percent is then shown through
            // onUpgradeStatus.
            if (deviceEntity.getDevPlatform() == 2 && ("downloading".equals(upgradeStatus) || "upgrading".equals(upgradeStatus))) {
                upgradeFinished = false;
                upgradeButton.setVisibility(View.GONE);
                progressPanel.setVisibility(View.VISIBLE);
                onUpgradeDeviceResult(20000);

                if (upgradePercentStr != null && !"".equals(upgradePercentStr)) {
                    onUpgradeStatus("" ,upgradeStatus, upgradePercentStr);
                }
            }
        }

    }

    private void initTitleBar() {
        titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
        titleLeftImage.setBackgroundResource(R.drawable.title_btn_back);
        titleLeftImage.setVisibility(View.VISIBLE);
        titleLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleCenter = (TextView) findViewById(R.id.title_center);
        titleCenter.setText(R.string.device_settings_cloud_upgrade_title);
        titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        titleRightImage.setVisibility(View.INVISIBLE);
    }

    private void bindVersionInfo() {
        if (deviceVersion != null) {
            currentVersionText.setText(deviceVersion.getSWVersion());
            latestVersionText.setText(deviceVersion.getUpgradeVersion());

            if (!deviceVersion.isCanBeUpgrade()) {
                upgradeDescriptionText.setVisibility(View.GONE);
                upgradeButton.setVisibility(View.GONE);
                cloudUpgradeContent.setVisibility(View.GONE);

                showToastInfo(R.string.device_settings_cloud_upgrade_no_version , Toast.LENGTH_SHORT);
            } else {
                LogUtil.d("rroe", "getUpgradeDescription:" + deviceVersion.getUpgradeDescription());
                upgradeDescriptionText.setText(deviceVersion.getUpgradeDescription());

                upgradeButton.setVisibility(View.VISIBLE);
                cloudUpgradeContent.setVisibility(View.VISIBLE);
            }

        }
    }

    public void startUpgrade() {
        // Without a network, only a toast appears and no state changes. Otherwise upgradeFinished
        // is cleared so the new run's updates reach the screen again, and the progress panel
        // replaces the button before the request is sent with this activity as the callback.
        if (!NetWorkHelper.isConnected(CloudUpgradeActivity.this)) {
            showToastInfo(R.string.common_network_exception, Toast.LENGTH_SHORT);
            return;
        }
        upgradeFinished = false;
        upgradeButton.setVisibility(View.GONE);
        progressPanel.setVisibility(View.VISIBLE);
        progressText.setText(getResources().getString(R.string.device_settings_cloud_upgrade_download));
        progressBar.setProgress(0);
        LogUtil.d("rroe", "startUpgrade getDevPlatform:" + deviceEntity.getDevPlatform());
        if (deviceEntity.getDevPlatform() == 2) {
            CloudUpgradeManager.getInstance().upgradeByUrl(this, deviceEntity.getSN(), deviceVersion.getUpgradeUrl());
        } else {
            // The build date is sent as a "yyyy-MM-dd HH:mm:ss" string.
            CloudUpgradeManager.getInstance().upgradeByBuildTime(deviceEntity, TimeUtils.date2String(deviceVersion.getUpgradeBuild(), "yyyy-MM-dd HH:mm:ss") ,this);
        }
    }

    /**
     * true shows the upgrade button and hides the progress panel; false does the opposite.
     */
    public void setUpgradeViewVisible(boolean visible) {
        if (visible){
            upgradeButton.setVisibility(View.VISIBLE);
            progressPanel.setVisibility(View.GONE);
        }else{
            upgradeButton.setVisibility(View.GONE);
            progressPanel.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPrgress(int update_state, int update_percent) {
        if(upgradeFinished){
            return;
        }
        String message = null;
        switch (update_state) {
            case 1:
                message = getString(R.string.device_settings_cloud_upgrade_download) + update_percent + "%";
                break;
            case 2:
                message = getString(R.string.device_settings_cloud_upgrade_upgrading) + update_percent + "%";
                break;
            case 3:
                message = getString(R.string.device_settings_cloud_upgrade_installing);
                break;
            case 4:
                message = getString(R.string.device_settings_cloud_upgrade_complete);
                break;
        }
        // Example: (2, 100) or (3, 0) posts success. (1, 100) and (2, 99) post a progress update
        // instead, because a download at 100 is not final.
        if ((update_state == 2 && update_percent == 100) || update_state > 2) {
            messageHandler.sendEmptyMessage(3);
            LogHelper.d("upgrade", "onUpgradeFinshed", null);
        } else {
            LogHelper.d("upgrade", "onPrgress " + message, null);
            Message msg = messageHandler.obtainMessage(1, update_state, update_percent, message);
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(int errorCount, int errorCode) {
        if(upgradeFinished){
            return;
        }
        // Only the error code travels in the message, as msg.obj.
        Message msg = messageHandler.obtainMessage(2, errorCode);
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onUpgradeFinshed() {
    }

    @Override
    public void onUpgradeDeviceResult(int resultCode) {
        LogUtil.d("rroe", "UpgradeDeviceResult result:" + resultCode);
        if (resultCode == 20000) {
            // Poll the upgrade progress every 2 seconds, also after an earlier upgrade stopped polling
            polling = true;
            pollTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (polling) {
                        CloudUpgradeManager.getInstance().queryUpgradeProgress(CloudUpgradeActivity.this, deviceEntity.getSN());
                    }
                }
            };
            // Fixed rate with delay 0, so the first query goes out at once and then every 2000 ms
            // on the timer thread while polling stays true.
            pollTimer.scheduleAtFixedRate(timerTask, 0, 2000);
        } else {

            showToastInfo(R.string.device_settings_cloud_upgrade_faild , Toast.LENGTH_SHORT);
            setUpgradeViewVisible(true);
        }

    }

    @Override
    public void onQueryProgressResult(int result, String mSwVersion, String mStatus, String strPercent) {
        LogUtil.d("rroe", "QueryProgressResult result:" + result + "--version:" + mSwVersion + "--status--mStatus:" + lastStatus + "--percent:" + strPercent);
        if (result == 20000) {
            // Example: after "downloading" at 60, "downloading" at 55 is dropped. "upgrading" at
            // 10 passes because the status changed, and it becomes the new baseline.
            if (!lastStatus.equals(mStatus) || lastPercent <= Integer.parseInt(strPercent)) {
                onUpgradeStatus(mSwVersion, mStatus, strPercent);
                lastStatus = mStatus;
                lastPercent = Integer.parseInt(strPercent);
            }

            // && binds tighter than ||, so polling stops on upgrading at 100 or on idle at any
            // percent.
            if (mStatus.equals("upgrading") && strPercent.equals("100") || mStatus.equals("idle")) {
                stopPolling();
            }
        }
    }

    /**
     * restoreUpgradeStatus also calls this, with an empty version; the version is only logged.
     */
    public void onUpgradeStatus(String mSwVersion, String mStatus, String percent) {
        LogUtil.d("rroe", "version:" + mSwVersion + "--status:" + mStatus + "--percent:" + percent);

        if(upgradeFinished){
            return;
        }
        String statusStr = null;
        switch (mStatus) {
            case "downloading":
                statusStr = getString(R.string.device_settings_cloud_upgrade_download) + percent + "%";
                break;
            case "upgrading":
                statusStr = getString(R.string.device_settings_cloud_upgrade_upgrading) + percent + "%";
                break;
            case "idle":
                statusStr = getString(R.string.device_settings_cloud_upgrade_complete);
                break;
        }
        // Example: ("upgrading", "100") or ("idle", "100") posts success, and ("idle", "0") posts
        // failure with code -123. ("downloading", "30") posts progress with 30 in arg2, and on
        // that branch percent must parse as an integer.
        if (mStatus.equals("upgrading") && percent.equals("100") || mStatus.equals("idle") && percent.equals("100") ) {
            messageHandler.sendEmptyMessage(3);
        } else if( mStatus.equals("idle") ){
            Message msg = messageHandler.obtainMessage(2, -123);
            messageHandler.sendMessage(msg);
        } else {
            LogHelper.d("upgrade", "onPrgress " + statusStr, null);
            Message msg = messageHandler.obtainMessage(1, 0, Integer.parseInt(percent), statusStr);
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Clearing the flag first makes a tick that has not yet checked it skip its query, and cancel
     * stops any further runs. Calling this again, or before any timer exists, only clears the
     * flag.
     */
    public void stopPolling() {
        polling = false;
        if (pollTimer != null) {
            pollTimer.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(polling){
            Bundle bundle = new Bundle();
            if(deviceEntity != null){
                bundle.putInt("deviceId", deviceEntity.getId());
            }
            CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_CLOUD_UPGRAD, bundle);
        }
        stopPolling();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

}
