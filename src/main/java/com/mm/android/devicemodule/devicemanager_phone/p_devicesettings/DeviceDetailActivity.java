/*
 * Lets the user add a device or edit a stored one through a form that holds the name, address or
 * serial, port, credentials and the stream choice. onCreate reads the intent, binds the views,
 * prefills the form from extras or loads the stored Device, and then shows only the rows that suit
 * deviceType. Save actions validate the form. They then either hand the serial to
 * DeviceAddPresenter for a cloud bind check, whose callbacks continue the flow, or save and log in
 * on a worker thread. deviceId stays -1 until a row exists, and isSaving and isClickBlocked stop
 * an action from running twice.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.contract.DeviceAddView;
import com.mm.android.devicemodule.devicemanager_base.views.CaptureActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.account.ModifyPasswordActivity;
import com.mm.android.devicemodule.devicemanager_base.presenter.DeviceAddPresenter;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.channelname.ChannelNameModule;
import com.mm.android.mobilecommon.cloud.commonmodule.DeviceLoginParams;
import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.LocalDeviceToCloudEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.StringUtility;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText.IFocusChangeListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class DeviceDetailActivity extends BaseMvpActivity implements OnClickListener, DeviceAddView
{
    /**
     * Holds "add" or "edit" from the "type" extra. It picks the save route in onClick and is
     * switched to "edit" once a newly inserted device has logged in.
     */
    private String actionType;
    private DeviceAddPresenter presenter;
    /**
     * updateModeViews shows or hides these rows by deviceType. For type 5, playbackRow also gets
     * the last-item background.
     */
    private View portRow, modifyPasswordRow, registerModeRow, addressRow, playbackRow, snRow, synchronizeLocalRow;
    private ClearPasswordEditText nameEdit, addressEdit, portEdit, userNameEdit, passwordEdit;
    private TextView titleRightText, playBackText,  livePreviewText, portTitle, snText, registerModeText;
    private Spinner previewSpinner, playbackSpinner;
    /**
     * Holds labels for the two stream choices, index 0 for main and 1 for extra. previewType and
     * playbackType index into it, so both must stay 0 or 1.
     */
    private String[] streamTypes;
    /**
     * Index of the live preview stream, stored as is. loadDeviceById resets it to 1 rather than
     * reading the stored value.
     */
    private int previewType = 1;
    /**
     * Index of the playback stream. Saves store it plus one and loadDeviceById subtracts one, so
     * index 1 is stored as 2 and read back as 1.
     */
    private int playbackType = 1;
    private View previewButton , nextButton;
    /**
     * These hold the stored values in edit mode and after saveDeviceToDatabase. validateEditInputs
     * compares the form with deviceName, deviceIp and devicePort to tell an unchanged entry from a
     * new one. checkOnlineStatus prefers deviceIp to the serial field.
     */
    private String deviceName;
    private String deviceIp;
    private String devicePort;
    private String deviceUserName;
    private String devicePassword;
    /**
     * Row id of the device on screen, -1 while none is stored. saveDeviceToDatabase and a
     * request-126 result set it, and a failed login after an insert puts it back to -1.
     */
    private int deviceId = -1;
    // 是否已经警告过没有预览
    private boolean noPreviewWarned = false;
    /**
     * True while saveEditedDevice is in progress. A second call returns at once until
     * dismissProgressAndReset clears it.
     */
    private boolean isSaving = false;
    /**
     * Set when a stream row opens its choice dialog. It is cleared when an item is picked or the
     * dialog is cancelled, so quick taps open one dialog at a time.
     */
    private boolean isClickBlocked = false;
    /**
     * Selects the rows, the address source and the port rule. It starts from the "deviceType"
     * extra (3 when absent), is replaced by the stored type in edit mode and is set to 0 after a
     * scan result.
     */
    private int deviceType = 0;

    private final int defaultMode = 1;

    /**
     * checkOnlineStatus fills this row through onlineStatusHandler, and only types 0 and 4 show
     * it.
     */
    private View onlineStatusRow;
    private TextView onlineStatusText;
    private ProgressBar onlineProgressBar;
    /**
     * Its selected state is the sync choice. onClick flips it; onDeviceAdded and
     * isSynchronizeLocalSelected read it.
     */
    private ImageView synchronizeLocalSwitch;

    /**
     * Copies the new password from a DEVICE_PWD_MODIFY event into the password field when the
     * event's "deviceId" matches the device on screen, so the next save logs in with it. Other
     * codes and other devices are ignored.
     */
    @Override
    public void onMessageEvent(BaseEvent baseEvent) {

        super.onMessageEvent(baseEvent);

        if (baseEvent instanceof DMSSCommonEvent) {

            DMSSCommonEvent dmssCommonEvent = (DMSSCommonEvent) baseEvent;

            String eventCode = dmssCommonEvent.getCode();

            if (DMSSCommonEvent.DEVICE_PWD_MODIFY.equalsIgnoreCase(eventCode)) {

                Bundle bundle = dmssCommonEvent.getBundle();

                int modifyId = bundle.getInt("deviceId");
                String newPwd = bundle.getString("devPassword");

                if (deviceId == modifyId) {

                    passwordEdit.setText(newPwd);
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it uses the
     * main thread's looper and may touch views. msg.what carries the code from isDeviceOnline: 0
     * is shown as online, 1 as offline and any other value as a failed query. msg.obj is not read
     * here.
     */
    private Handler onlineStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onlineProgressBar.setVisibility(View.GONE);
            if (msg.what == 0) {
                onlineStatusText.setText(R.string.device_detail_online_status_online);
            } else if(msg.what == 1) {
                onlineStatusText.setText(R.string.device_detail_online_status_outline);
            } else {
                onlineStatusText.setText(R.string.text_get_failed);
            }
        }
    };

    /**
     * Only a device not yet stored can get the warning. ret stays 1 only when the name, the
     * address for the current type and the user name are all non-empty; with the prefilled user
     * "admin", typing a name and a serial is enough. The first such press shows the toast and
     * returns. Any later press, or a press with a field empty or deviceId set, cancels and
     * finishes.
     */
    private void handleBackPressed() {

        int ret = 0;

        if (deviceId == -1) {

            // 名称、地址和用户名都已填写时才提示
            ret = nameEdit.getText().toString().length() > 0 ? 1 : 0;
            ret = getAddressByType(deviceType).length() > 0 ? ret : 0;
            portEdit.getText().toString().length();
            ret = userNameEdit.getText().toString().length() > 0 ? ret : 0;

            if (ret != 0 && !noPreviewWarned) {

                noPreviewWarned = true;
                showToastInfo(R.string.dev_msg_no_preview, Toast.LENGTH_SHORT);
                return;
            }
        }

        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The back key goes to handleBackPressed rather than to super, so the warning toast can keep
     * the screen open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            handleBackPressed();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * This screen does its setup in onCreate, so these base-class hooks stay empty.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Order matters here. readIntentExtras creates the presenter and sets deviceType, which
     * initTitleBar needs for its default title. initViews binds fields that setupAddressHint and
     * the prefill use. updateModeViews follows the branch because loadDeviceById can change
     * deviceType. initFocusListeners runs last so the cursors land after the filled text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_device_edit);

        // The layout resizes around the keyboard, and the keyboard stays hidden when the screen
        // opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        readIntentExtras();
        initViews();
        setupAddressHint();

        // In add mode the "deviceName" extra fills the name, the serial and the address, unless a
        // "name" extra supplies the address. The port falls back to 37777. The three fields are
        // then nulled, so validateEditInputs treats the entries as new and checkOnlineStatus reads
        // the serial from the form.
        if (actionType.equals("add")) {
            this.userNameEdit.setText("admin");
            deviceName = getIntent().getStringExtra("deviceName");
            devicePort = getIntent().getStringExtra("port");
            deviceIp = getIntent().getStringExtra("name");
            if (deviceName != null) {
                nameEdit.setText(deviceName);
                addressEdit.setText(deviceIp != null ? deviceIp : deviceName);
                snText.setText(deviceName);
                portEdit.setText(TextUtils.isEmpty(devicePort) ? "37777" : devicePort);

                deviceName = null;
                devicePort = null;
                deviceIp = null;
            }
            // The sync row appears only with a logged-in account and type 0, 4 or 5. onClick uses
            // the same condition to send the serial to the presenter.
            if (!TextUtils.isEmpty(AppSessionManager.getAccountProvider().getUsername()) && (deviceType == 0 || deviceType == 4 || deviceType == 5)) {
                //是否可以自动同步云端设备
                synchronizeLocalRow.setVisibility(View.VISIBLE);
            }
        } else if (actionType.equals("edit")) {
            // A missing "id" extra gives -1, and loadDeviceById then expects a stored row for it.
            deviceId = getIntent().getIntExtra("id", -1);
            loadDeviceById(deviceId);
            // 设置编辑的文案
            TextView startPreviewText = (TextView) findViewById(R.id.start_preview_btn_text);
            startPreviewText.setText(R.string.device_function_edit_save_and_login);
            // 修改密码按钮
            if (getIntent().getBooleanExtra("isDoorAccess", false)) {
                modifyPasswordRow.setVisibility(View.GONE);
            } else {
                modifyPasswordRow.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the branch so it sees the type that loadDeviceById read. For types 0 and 4 it
        // also starts an online check.
        updateModeViews(deviceType);

        livePreviewText = (TextView) findViewById(R.id.live_preview_text);
        playBackText = (TextView) findViewById(R.id.play_back_text);
        TextView textView = (TextView) findViewById(R.id.text_preview);
        // A colon is appended to each label's layout text.
        textView.setText(textView.getText() + ":");
        textView = (TextView) findViewById(R.id.text_playback);
        textView.setText(textView.getText() + ":");
        streamTypes = new String[]{
                getString(R.string.dev_stream_main),
                getString(R.string.dev_stream_extra),
        };

        // Both spinners share one adapter over streamTypes and start at the current indexes. The
        // row labels are set from the same indexes.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, streamTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        previewSpinner.setAdapter(adapter);
        previewSpinner.setSelection(previewType);
        // streamTypes[previewType] and streamTypes[playbackType] need index 0 or 1. A stored
        // playback type other than 1 or 2 would therefore be out of range here.
        livePreviewText.setText(streamTypes[previewType]);

        playbackSpinner.setAdapter(adapter);
        playbackSpinner.setSelection(playbackType);
        playBackText.setText(streamTypes[playbackType]);

        initFocusListeners();
    }

    /**
     * Must run before the views are built. The presenter gets this activity as its view, and
     * deviceType defaults to 3 when the extra is absent.
     */
    private void readIntentExtras() {
        presenter = new DeviceAddPresenter(this, this);
        actionType = getIntent().getStringExtra("type");
        deviceType = getIntent().getIntExtra("deviceType", 3);
    }

    /**
     * Types 1 and 2 get a DDNS suffix as the hint; other types get no hint. An address that equals
     * a bare suffix is cleared. When the empty field gains focus, the suffix is written in with
     * the cursor at the start, so typing "cam" yields "cam" followed by the suffix.
     */
    private void setupAddressHint() {
        String defaultHint = null;
        if (deviceType == 1) {
            defaultHint = ".quickddns.com";
        } else if (deviceType == 2) {
            defaultHint = ".dahuaddns.com";
        }
        this.addressEdit.setHint(defaultHint);
        if ((this.addressEdit.getText().toString().trim()).equals(".dahuaddns.com")
            || (this.addressEdit.getText().toString().trim()).equals(".quickddns.com")) {
            this.addressEdit.setText("");
        }
        final String tempStr = defaultHint;
        this.addressEdit.setOnFocusChangeEXListener(new IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (addressEdit.getText().toString().length() == 0) {
                    if (hasFocus) {
                        addressEdit.setText(tempStr);
                        addressEdit.setSelection(0);
                    }
                }
            }
        });
    }

    /**
     * Asks for the camera permission and opens CaptureActivity with request code 124 only when it
     * is granted; denial and closing do nothing. The scan comes back through the last branch of
     * onActivityResult.
     */
    public void onTDCodeClick(View v) {

        HiPermission.create(this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {

            @Override
            public void onClose() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {

                Intent intent = new Intent(DeviceDetailActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 124);
            }
        });
    }

    /**
     * Inserts a Device built from the form. It reads the "devices" sequence as the new id, stores
     * it in deviceId, and creates channelCount channels and 20 alarm channels. The stored values
     * are kept in the device fields for later comparisons. Callers run it on worker threads, so a
     * failure shows its dialog through runOnUiThread; that dialog cancels and finishes, and
     * deviceId keeps its previous value.
     */
    private void saveDeviceToDatabase(int channelCount) {
        try {
            UUID uuid = UUID.randomUUID();
            Device device = new Device();
            device.setType(0);
            device.setDeviceName(nameEdit.getText().toString().trim());
            // The address is upper-cased even for type 3, so "cam.local" is stored as "CAM.LOCAL".
            device.setIp(getAddressByType(deviceType).toUpperCase(Locale.US));
            // Only the optional-port types may leave the port empty, and they are stored with 37777.
            if (portEdit.getText().toString().trim().isEmpty() && isPortOptional()) {
                device.setPort("37777");
            } else {
                device.setPort(portEdit.getText().toString().trim());
            }
            device.setUserName(userNameEdit.getText().toString().trim());
            device.setPassWord(passwordEdit.getText().toString().trim());
            // 设置通道数量
            device.setChannelCount(channelCount);
            device.setUid(uuid.toString().trim());

            device.setPreviewType(previewType);
            // Playback index 1 is stored as 2, and loadDeviceById undoes the shift.
            device.setPlaybackType(playbackType + 1);

            // 设置设备类型
            device.setDeviceType(deviceType);

            DeviceManager.instance().addDevice(device);
            // 获取设备ID
            int deviceId = DBHelper.instance().getSequence("devices");
            // When the sequence gives -1, no channels are created and deviceId keeps its old
            // value.
            if (deviceId !=  -1) {
                this.deviceId = deviceId;
                // 增加通道
                ChannelManager.instance().insertChannelsByDid(deviceId, channelCount,getString(R.string.remote_chn_num));
                // 增加报警通知
                AlarmChannelManager.instance().insertAlarmChannelByDev(deviceId, 20, getString(R.string.fun_alarm_out));
            }
            // 把刚添加进去的设备信息保存到成员变量
            deviceName = device.getDeviceName();
            deviceIp = device.getIp();
            devicePort = device.getPort();
            deviceUserName = device.getUserName();
            devicePassword = device.getPassWord();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new  CommonAlertDialog.Builder(DeviceDetailActivity.this)
                            .setMessage(R.string.dev_insert_database_error)
                            .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    dialog.dismiss();
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }).show();
                }
            });
        }
    }


    /**
     * Each field gets its current error text set again before the base class handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        refreshFieldErrors();
        super.onConfigurationChanged(newConfig);
    }

    private void refreshFieldErrors() {
        nameEdit.setError(nameEdit.getError());
        addressEdit.setError(addressEdit.getError());
        portEdit.setError(portEdit.getError());
        userNameEdit.setError(userNameEdit.getError());
        passwordEdit.setError(passwordEdit.getError());
    }

    /**
     * Binds every view used later, so it must run before setupAddressHint, updateModeViews and
     * initFocusListeners.
     */
    private void initViews() {

        initTitleBar();
        portTitle = (TextView) findViewById(R.id.device_edit_port_title);
        registerModeRow = findViewById(R.id.register_mode_row);
        portRow = findViewById(R.id.port_row);
        onlineStatusRow = findViewById(R.id.rl_online_status);
        onlineStatusText = (TextView) findViewById(R.id.device_edit_online_status);
        onlineProgressBar = (ProgressBar) findViewById(R.id.pb_switch_progressbar);
        snRow = findViewById(R.id.sn_row);
        addressRow = findViewById(R.id.address_row);
        this.modifyPasswordRow = findViewById(R.id.modify_password_row);
        this.modifyPasswordRow.setOnClickListener(this);

        // Input to the name passes through a WordInputFilter built from a pattern of code point
        // ranges and a 63-character LengthFilter.
        nameEdit = (ClearPasswordEditText) findViewById(R.id.device_edit_name);
        // 设置过滤器
        nameEdit.setFilters(new InputFilter[] { new WordInputFilter("[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]"), new LengthFilter(63)});
        addressEdit = (ClearPasswordEditText) findViewById(R.id.device_edit_address);
        snText = (TextView) findViewById(R.id.device_edit_sn);
        portEdit = (ClearPasswordEditText) findViewById(R.id.device_edit_port);

        userNameEdit =(ClearPasswordEditText) findViewById(R.id.device_edit_user_name);

        passwordEdit =(ClearPasswordEditText) findViewById(R.id.device_edit_password);
        // The password field starts with no eye icon and input type 129. The focus listener
        // restores that same pair when the field loses focus.
        passwordEdit.setNeedEye(false);
        passwordEdit.setInputType(129);

        previewSpinner = (Spinner) findViewById(R.id.spinner_preview);
        playbackSpinner = (Spinner) findViewById(R.id.spinner_play_back);

        playbackRow = findViewById(R.id.playback_row);

        // Tapping a stream row opens its dialog only when no stream dialog is open. The dialog's
        // item handler or cancel handler clears isClickBlocked again.
        findViewById(R.id.playback_row).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isClickBlocked) {
                    return;
                }
                isClickBlocked = true;
                showPlaybackDialog();
            }
        });

        registerModeText = (TextView) findViewById(R.id.register_mode_text);
        findViewById(R.id.live_preview_row).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isClickBlocked) {

                    return;
                }
                isClickBlocked = true;
                showPreviewDialog();
            }
        });

        // The switch and its help link share this activity's onClick. The row stays hidden unless
        // onCreate shows it.
        synchronizeLocalRow = findViewById(R.id.synchronize_local_row);
        synchronizeLocalSwitch = (ImageView) findViewById(R.id.synchronize_local_switch);
        synchronizeLocalSwitch.setOnClickListener(this);
        findViewById(R.id.synchronize_local_help).setOnClickListener(this);

    }

    /**
     * The name and address cursors are moved after their trimmed text now. Each listener does the
     * same on focus gain, except that types 1 and 2 get no address listener here.
     */
    private void initFocusListeners() {

        int nLenTemp = nameEdit.getText().toString().trim().length();
        nameEdit.setSelection(nLenTemp);
        nLenTemp = addressEdit.getText().toString().trim().length();
        addressEdit.setSelection(nLenTemp);
        // 名称焦点变化监听
        nameEdit.setOnFocusChangeEXListener(new IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int nLen = nameEdit.getText().toString().trim().length();
                    nameEdit.setSelection(nLen);
                    return;
                }
            }
        });

        // 地址焦点变化监听; the DDNS types keep the suffix listener of setupAddressHint.
        if (deviceType != 1 && deviceType != 2) addressEdit.setOnFocusChangeEXListener(new IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int nLen = addressEdit.getText().toString().trim().length();
                    addressEdit.setSelection(nLen);
                    return;
                }
            }
        });

        // 端口焦点变化监听
        portEdit.setOnFocusChangeEXListener(new IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int nLen = portEdit.getText().toString().trim().length();
                    portEdit.setSelection(nLen);
                    return;
                }
            }
        });

        // 用户名焦点变化监听
        userNameEdit.setOnFocusChangeEXListener(new IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int nLen = userNameEdit.getText().toString().trim().length();
                    userNameEdit.setSelection(nLen);
                    return;
                }
            }
        });
        // 密码焦点变化监听
        passwordEdit.setOnFocusChangeEXListener(new IFocusChangeListener() {

            // On focus gain the eye icon is shown in its shut state. On focus loss it is hidden
            // and input type 129 is set again.
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordEdit.setNeedEye(true);
                    passwordEdit.setPassWordShut(true);
                    passwordEdit.setRightDrawableShut();
                    int nLen = passwordEdit.getText().toString().trim().length();
                    passwordEdit.setSelection(nLen);
                } else {
                    passwordEdit.setNeedEye(false);
                    passwordEdit.setInputType(129);
                }
            }
        });

    }

    /**
     * The "name" extra becomes the title; onCreate also reads it as the address in add mode.
     * Without it, getDefaultTitle picks a title by deviceType, which must already be set. The save
     * text and the preview button lead to the same branch of onClick, and next_btn leads to the
     * cloud-add branch.
     */
    private void initTitleBar() {
        // 返回按钮
        ImageView left = (ImageView) findViewById(R.id.title_left_image);
        left.setBackgroundResource(R.drawable.title_manage_back_btn);
        left.setOnClickListener(this);
        // 标题
        TextView title = (TextView) findViewById(R.id.title_center);
        String name = getIntent().getStringExtra("name");
        if (name == null) {
            title.setText(getDefaultTitle());
        } else {
            title.setText(name);
        }
        // 保存按钮
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        titleRightText.setText(getResources().getString(R.string.common_save));
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setOnClickListener(this);
        previewButton = findViewById(R.id.preview_btn);
        previewButton.setOnClickListener(this);
        nextButton = findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);

    }

    /**
     * Stores the type and shows only the rows it needs. Type 3 shows address and port, types 1 and
     * 2 the address only, and types 0 and 4 the serial and online status with a fresh online
     * check. Type 5 hides those rows plus the register mode row, the save text and the preview
     * button, and shows next instead. Any other value changes no row and leaves the mode text
     * empty.
     */
    private void updateModeViews(int deviceTypeIn) {
        deviceType = deviceTypeIn;
        String title = null;
        switch (deviceType) {
            case 3:
                portRow.setVisibility(View.VISIBLE);
                addressRow.setVisibility(View.VISIBLE);
                snRow.setVisibility(View.GONE);
                onlineStatusRow.setVisibility(View.GONE);
                title = getString(R.string.ip_domian);
                break;
            case 5:
                registerModeRow.setVisibility(View.GONE);
                portRow.setVisibility(View.GONE);
                addressRow.setVisibility(View.GONE);
                snRow.setVisibility(View.GONE);
                onlineStatusRow.setVisibility(View.GONE);
                // Type 5 replaces whatever serial is in the field with the "devSN" extra.
                String SN = getIntent().getStringExtra("devSN");
                snText.setText(SN);
                titleRightText.setVisibility(View.INVISIBLE);
                previewButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                playbackRow.setBackgroundResource(R.drawable.table_last_item);
                title = getString(R.string.dev_type_smart_cinfig);
                break;
            case 0:
            case 4:
                portRow.setVisibility(View.GONE);
                checkOnlineStatus(onlineStatusHandler);
                addressRow.setVisibility(View.GONE);
                snRow.setVisibility(View.VISIBLE);
                onlineStatusRow.setVisibility(View.VISIBLE);
                title = getString(R.string.p_to_p);
                // flag 为 true 时标题为添加设备
                if (getIntent().getBooleanExtra("flag", false))
                {
                    title = getString(R.string.dev_add_device);
                }
                break;
            case 2:
                portRow.setVisibility(View.GONE);
                addressRow.setVisibility(View.VISIBLE);
                snRow.setVisibility(View.GONE);
                onlineStatusRow.setVisibility(View.GONE);
                title = getString(R.string._ddns);
                break;
            case 1:
                portRow.setVisibility(View.GONE);
                addressRow.setVisibility(View.VISIBLE);
                snRow.setVisibility(View.GONE);
               onlineStatusRow.setVisibility(View.GONE);
                title = getString(R.string.quick_ddns);
                break;
            default:
                break;
        }
        registerModeText.setText(title);
    }

    /**
     * Asks for the online state of deviceIp (a new device: the serial in the form) on a worker
     * thread and posts the code to handler.
     */
    private void checkOnlineStatus(final Handler handler) {
        // A stored device is queried by deviceIp, which holds the serial for types 0 and 4. A new
        // device is queried by the serial field. isDeviceOnline fills a 1024-byte buffer whose
        // text goes into msg.obj, and its return value becomes msg.what.
        final String sn = deviceIp != null ? deviceIp : snText.getText().toString();
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() {
                byte[] stateBuffer = new byte[1024];
                int onlineStatus = LoginSAASModule.instance().isDeviceOnline(sn, stateBuffer);
                if (handler != null) {
                    handler.obtainMessage(onlineStatus, new String(stateBuffer).trim()).sendToTarget();
                }
            }
        };
        // The query runs on a thread created by RxThread, and the view update happens in
        // onlineStatusHandler.
        new RxThread().createThread(baseRxOnSubscribe);
    }

    /**
     * Enabling fills in 35000 and restores full alpha. Disabling clears the port, blocks focus and
     * dims it to 0.5, and validateEditInputs then treats the port as unchanged.
     */
    private void setPortEditable(boolean could) {
        if (portEdit != null) {
            if (could) {
                portEdit.setText("35000");
                portEdit.setFocusable(true);
                portEdit.setFocusableInTouchMode(true);
                portEdit.setAlpha(1.0f);
                portTitle.setAlpha(1.0f);
            } else {
                portEdit.setText("");
                portEdit.setFocusable(false);
                portEdit.setFocusableInTouchMode(false);
                portEdit.setAlpha(0.5f);
                portTitle.setAlpha(0.5f);
            }
        }
    }

    /**
     * Handles what == 1 for types 0 and 4. A serial that Device.isOzDevice accepts unlocks the
     * port with 35000, and any other serial locks it empty. Every message is then passed on to
     * super.
     */
    private Handler ozHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (deviceType == 4 || deviceType == 0) {
                    String id = snText.getText().toString().trim();
                    if (Device.isOzDevice(id)) {
                        setPortEditable(true);
                    } else {
                        setPortEditable(false);
                    }
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Returns the same titles as updateModeViews, including the "flag" extra for types 0 and 4. An
     * unknown type gives null.
     */
    private String getDefaultTitle() {
        String title = null;
        switch (deviceType) {
            case 2:
                title = getString(R.string._ddns);
                break;
            case 3:
                title = getString(R.string.ip_domian);
                break;
            case 0:
            case 4:
                title = getString(R.string.p_to_p);
                // flag 为 true 时标题为添加设备
                if (getIntent().getBooleanExtra("flag", false))
                {
                    title = getString(R.string.dev_add_device);
                }
                break;
            case 1:
                title = getString(R.string.quick_ddns);
                break;
            case 5:
                title = getString(R.string.dev_type_smart_cinfig);
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Pairs hiding the progress dialog with resetting isSaving, so saveEditedDevice can run again.
     * onDestroy calls it as well.
     */
    private void dismissProgressAndReset() {
        hideProgressDialog();
        isSaving = false;
    }

    /**
     * Expects a stored row for id, since the result is used directly. previewType is reset to 1
     * rather than read back. deviceType is replaced by the stored type before the form is filled.
     */
    private void loadDeviceById(int id) {
        // 获取相应的ID信息
        Device device = DeviceManager.instance().getDeviceByID(id);
        deviceIp = device.getIp();
        devicePort = device.getPort();
        deviceUserName = device.getUserName();
        devicePassword = device.getPassWord();
        deviceName = device.getDeviceName();

        previewType = 1;
        playbackType = device.getPlaybackType() - 1;

        deviceType = device.getDeviceType();

        fillFormFromDevice();

    }

    /**
     * Clears any field errors first. It then routes the stored address to the serial text for
     * types 0, 4 and 5, or to the address field for types 1 to 3.
     */
    private void fillFormFromDevice() {
        nameEdit.setError(null);
        addressEdit.setError(null);
        portEdit.setError(null);
        userNameEdit.setError(null);
        passwordEdit.setError(null);

        fillAddressByType(deviceType);
        nameEdit.setText(deviceName);
        portEdit.setText(devicePort);
        userNameEdit.setText(deviceUserName);
        passwordEdit.setText(devicePassword);

    }

    /**
     * Types 0, 4 and 5, and the DDNS types 1 and 2 whose port row is hidden, may leave the port
     * empty, and every save path then stores 37777.
     */
    private boolean isPortOptional() {
        // Type 3, and any value outside 0 to 5, makes the port required, and only then does
        // validateEditInputs reject an empty port.
        return deviceType == 4 || deviceType == 0
                || deviceType == 5 || deviceType == 1 || deviceType == 2;
    }

    /**
     * isSaving lets only one save run at a time. On the worker thread it first ends any session
     * for deviceId. It then either inserts a new row with one channel or applies the form to the
     * stored row in memory. An edited row is written back only after a successful login; an
     * inserted row is deleted again when login fails.
     */
    private void saveEditedDevice() {

        if (isSaving) return;

        showProgressDialog(R.string.common_msg_wait, false);
        isSaving = true;
        new Thread() {
            @Override
            public void run() {
                LoginModule.instance().logOut(deviceId);

                Device device;
                boolean isNewDevice = false;
                if (deviceId == -1) {
                    isNewDevice = true;
                    saveDeviceToDatabase(1);
                    device = DeviceManager.instance().getDeviceByID(deviceId);
                } else {
                    device = DeviceManager.instance().getDeviceByID(deviceId);
                    device.setDeviceName(nameEdit.getText().toString().trim());
                    device.setIp(getAddressByType(deviceType).toUpperCase(Locale.US));
                    // An empty port is stored as 37777 for the optional-port types. Type 3 cannot
                    // arrive here with an empty port, because each caller runs validateEditInputs
                    // first.
                    device.setPort(
                            (portEdit.getText().toString().trim().isEmpty() && isPortOptional())
                                    ? "37777" : portEdit.getText().toString().trim());
                    device.setUserName(userNameEdit.getText().toString().trim());
                    device.setPassWord(passwordEdit.getText().toString().trim());
                    device.setPreviewType(previewType);
                    device.setPlaybackType(playbackType + 1);
                    device.setDeviceType(deviceType);
                }
                // 登录设备
                final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                LinkedList<Device> devices = new LinkedList<Device>();
                devices.add(device);
                // 登录不成功
                if (loginHandle.handle == 0) {

                    if (isNewDevice) {
                        DeviceManager.instance().delDeviceById(deviceId);
                        deviceId = -1;
                    }

                    dismissProgressAndReset();

                    // Code 199 also passes this device to loginDeviceToCloud, and the switch below
                    // shows nothing for it.
                    if (loginHandle.errorCode == 199) {
                        loginDeviceToCloud(loginHandle, devices);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 登陆失败 提示
                            switch (loginHandle.errorCode) {
                                // 登录失败
                                case -2147483548:
                                case 201:
                                case -2147483547:
                                case 202:
                                case -2147483531:
                                case 217:
                                    // 登录失败，剩余登录次数
                                    if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
                                        String  loginErrorCount = String.format(getResources().getString(R.string.device_add_login_error_count),
                                                loginHandle.leftLogTimes, loginHandle.leftLogTimes);
                                        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(DeviceDetailActivity.this);
                                        builder.setMessage(loginErrorCount)
                                                .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    } else {

                                        String message = AppSessionManager.getErrorMessageProvider().getErrorMessage(DeviceDetailActivity.this, loginHandle.errorCode, "");
                                        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(DeviceDetailActivity.this);
                                        builder.setMessage(message)
                                                .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    }
                                    break;
                                // 帐号锁定
                                case -2147483544:
                                case 205:
                                    CommonAlertDialog.Builder lockBuilder = new CommonAlertDialog.Builder(DeviceDetailActivity.this);
                                    lockBuilder.setMessage(R.string.device_add_lock_tag)
                                            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();

                                                }
                                            }).setCancelable(false).show();
                                    break;
                                case 199:
                                    break;
                                case 220:
                                    new CommonAlertDialog.Builder(DeviceDetailActivity.this)
                                            .setMessage(R.string.gx_login_with_compatible_mode_fail)
                                            .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show(true);
                                    break;
                                // Codes without a case get the error provider's text as a toast.
                                default:
                                    String message = AppSessionManager.getErrorMessageProvider().getErrorMessage(DeviceDetailActivity.this, loginHandle.errorCode, "");
                                    showToastInfo(message, Toast.LENGTH_SHORT);
                                    break;
                            }
                        }
                    });

                    return;
                }
                // After a successful login the channel names are fetched. Only a result of 0
                // replaces the stored names for deviceId.
                List<String> channelNames = new ArrayList<String>();
                int net = ChannelNameModule.instance().getChannelNames(loginHandle, -1, channelNames);
                if (net == 0) {
                    ChannelManager.instance().updateChannelNames(deviceId, channelNames.toArray(new String[channelNames.size()]));
                }
                // Edit mode writes the row, updates the cloud copy when required, and finishes
                // without setResult, so the caller gets the default result. When a cloud failure
                // keeps the screen open, the local row has already been updated.
                if (actionType.equals("edit")) {
                    DeviceManager.instance().updateDevice(device);
                    String userName = AppSessionManager.getAccountProvider().getUsername();
                    // The cloud copy is updated only when the OEM setting asks for it and an
                    // account is logged in. A false result or a BusinessException keeps the
                    // activity open.
                    if (OEMMoudle.instance().isNeedSynchronize() && !TextUtils.isEmpty(userName)) {
                        LocalDeviceToCloudEntity localDeviceEntity = new LocalDeviceToCloudEntity(AppSessionManager.getAccountProvider().getUserId(), device.getDeviceType(),
                                device.getType(), device.getIp(), device.getPort(), device.getUserName(), device.getPassWord(), device.getDeviceName(), device.getChannelCount(),
                                device.getPreviewType(), device.getPlaybackType(), 0, "", "");
                        boolean result = false;
                        try {
                            result = AppSessionManager.getCloudDeviceProvider().modifyDevice(localDeviceEntity, 15000);
                            LogHelper.d("blue", " modify result = " + result, null);
                            if (!result) {
                                showToastInfo(R.string.emap_save_failed, Toast.LENGTH_SHORT);
                                dismissProgressAndReset();
                                return;
                            }
                        } catch (BusinessException e) {
                            e.printStackTrace();
                            showToastInfo(R.string.emap_save_failed, Toast.LENGTH_SHORT);
                            dismissProgressAndReset();
                            return;
                        }
                    }
                    finish();
                    return;
                }
                // A newly added device switches to edit mode. The screen returns result 101 with
                // the ids of the device's normal channels under "gIds".
                actionType = "edit";
                ArrayList<Integer> gIds = new ArrayList<Integer>();
                for (Channel c : ChannelManager.instance().getNormalChannelsByDid(deviceId)) {
                    gIds.add(c.getId());
                }
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putIntegerArrayList("gIds", gIds);
                intent.putExtras(b);
                setResult(101, intent);
                finish();
                dismissProgressAndReset();
            }

        }.start();
    }


    /**
     * Converts the one-device list to login parameters and adds them with the common login type.
     */
    private void loginDeviceToCloud(LoginHandle loginHandle, LinkedList<Device> devices) {
        List<DeviceLoginParams> deviceLoginParamsList = LoginSAASModule.instance().getDeviceLoginParamsForLocal(devices);
        LoginSAASModule.instance().addDeviceWithNewMode(deviceLoginParamsList, LoginModule.LOGIN_COMMON_TYPE);
    }

    /**
     * Runs on the calling thread. If a device with the same serial and port 37777 exists (checked
     * with 0 as the last argument), it returns with no message. Otherwise it inserts the row with
     * one channel and 20 alarm channels, reads the row back by serial to get its id, and hands it
     * to connectAndAddDevice.
     */
    private void addCloudDevice() {

        Device device = buildCloudDevice();
        if (DeviceManager.instance().isDevExist(getAddressByType(5), String.valueOf(37777), 0)) {

            return;
        }
        DeviceManager.instance().addDevice(device);
        // 获取设备ID
        int deviceId = DBHelper.instance().getSequence("devices");
        if (deviceId !=  -1) {
            // 增加通道
            ChannelManager.instance().insertChannelsByDid(deviceId, 1,getString(R.string.remote_chn_num));
            // 增加报警通知
            AlarmChannelManager.instance().insertAlarmChannelByDev(deviceId, 20, getString(R.string.fun_alarm_out));
        }

        Device cloudDevice = DeviceManager.instance().getDeviceBySN(device.getIp());

        connectAndAddDevice(cloudDevice);
    }

    /**
     * Stores a local copy of a cloud-added device when no row with sn exists. A new row is
     * inserted, or the stored row is edited in memory, and then logged in. A failed login deletes
     * an inserted row and shows the provider's text; a success updates the channel names. The
     * screen returns 101 with "cloud" and sn on every path.
     */
    private void connectDeviceBySynchronize(final String sn) {
        showProgressDialog(R.string.common_msg_wait, false);
        new Thread() {
            @Override
            public void run() {
                LogHelper.d("blue", "connectDeviceBySynchronize start", null);
                if (!DeviceManager.instance().isDevExistBySN(sn)) {
                    LogHelper.d("blue", "connectDeviceBySynchronize device not exist", null);
                    Device device;
                    boolean isNewDevice = false;
                    if (deviceId == -1) {
                        isNewDevice = true;
                        saveDeviceToDatabase(1);
                        device = DeviceManager.instance().getDeviceByID(deviceId);
                    } else {
                        // 编辑保存
                        device = DeviceManager.instance().getDeviceByID(deviceId);
                        device.setDeviceName(nameEdit.getText().toString().trim());
                        device.setIp(getAddressByType(deviceType).toUpperCase(Locale.US));
                        device.setPort(
                                (portEdit.getText().toString().trim().isEmpty() && isPortOptional())
                                        ? "37777" : portEdit.getText().toString().trim());
                        device.setUserName(userNameEdit.getText().toString().trim());
                        device.setPassWord(passwordEdit.getText().toString().trim());
                        device.setPreviewType(previewType);
                        device.setPlaybackType(playbackType + 1);
                        device.setDeviceType(deviceType);
                    }
                    final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);

                    // 登录不成功
                    if (loginHandle.handle == 0) {
                        if (isNewDevice) {
                            DeviceManager.instance().delDeviceById(deviceId);
                            deviceId = -1;
                        }
                        String message = AppSessionManager.getErrorMessageProvider().getErrorMessage(DeviceDetailActivity.this, loginHandle.errorCode, "");
                        showToastInfo(message, Toast.LENGTH_SHORT);
                    } else {
                        List<String> channelNames = new ArrayList<String>();
                        int net = ChannelNameModule.instance().getChannelNames(loginHandle, -1, channelNames);
                        if (net == 0) {
                            ChannelManager.instance().updateChannelNames(deviceId, channelNames.toArray(new String[channelNames.size()]));
                        }
                        actionType = "edit";
                    }
                } else {
                    LogHelper.d("blue", "connectDeviceBySynchronize device exist", null);
                }
                hideProgressDialog();
                LogHelper.d("blue", "connectDeviceBySynchronize finish", null);
                Intent intent = new Intent();
                intent.putExtra("previewType", "cloud");
                intent.putExtra("deviceSN", sn);
                setResult(101, intent);
                finish();

            }
        }.start();
    }

    /**
     * Checks run in order and stop at the first failure with a toast and focus on that field. The
     * checks are: name empty, rejected by StringHelper.stringFilter or over 80 characters; address
     * empty for the type; user name empty or rejected; password over 32 UTF-8 bytes. Port and
     * duplicates are left to validateEditInputs, which onSubmitReady runs.
     */
    private boolean validateAddInputs() {
        if (nameEdit.getText().toString().trim().length() == 0) {
            showToastInfo(R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
            nameEdit.requestFocus();
            return false;
        }

        if (!StringHelper.stringFilter(nameEdit.getText().toString().trim())) {
            showToastInfo(R.string.common_name_invalid, Toast.LENGTH_SHORT);
            nameEdit.requestFocus();
            return false;
        }
        if (nameEdit.getText().toString().trim().length() > 80) {
            showToastInfo(R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
            nameEdit.requestFocus();
            return false;
        }

        // Types 0, 4 and 5 report a missing serial; the others report a missing IP.
        if (getAddressByType(deviceType).length() == 0) {
            switch (deviceType) {
                case 0:
                case 4:
                case 5:
                    showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
                    snText.requestFocus();
                    break;
                default:
                    showToastInfo(R.string.dev_msg_ip_null, Toast.LENGTH_SHORT);
                    addressEdit.requestFocus();
                    break;
            }
            return false;
        }

        if (userNameEdit.getText().toString().trim().length() == 0) {
            showToastInfo(R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
            userNameEdit.requestFocus();
            return false;
        }

        if (!StringHelper.stringFilter(userNameEdit.getText().toString().trim())) {
            showToastInfo(R.string.dev_msg_username_invalid, Toast.LENGTH_SHORT);
            userNameEdit.requestFocus();
            return false;
        }

        if (!isPasswordLengthValid()) {
            showToastInfo(R.string.dev_msg_password_invalid, Toast.LENGTH_SHORT);
            passwordEdit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Applies the same name and address rules as validateAddInputs. It adds a duplicate-name
     * check, a port check and a duplicate-device check ahead of the credential checks.
     */
    private boolean validateEditInputs() {

        if (nameEdit.getText().toString().trim().length() == 0) {
            showToastInfo(R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
            nameEdit.requestFocus();
            return false;
        }

        if (!StringHelper.stringFilter(nameEdit.getText().toString().trim())) {
            showToastInfo(R.string.common_name_invalid, Toast.LENGTH_SHORT);
            nameEdit.requestFocus();
            return false;
        }
        if (nameEdit.getText().toString().trim().length() > 80) {
            showToastInfo(R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
            nameEdit.requestFocus();
            return false;
        }

        // A name equal to deviceName skips the lookup, so an edit that keeps its name is not
        // reported as a duplicate. In add mode deviceName is null, so every name is looked up.
        if (!nameEdit.getText().toString().trim().equals(deviceName) && DeviceManager.instance().isNameExist(nameEdit.getText().toString().trim(), 0)) {

            showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
            nameEdit.requestFocus();
            return false;
        }

        // An empty port fails only when it is required; an empty optional port counts as 37777.
        // Any other text must parse to 1..65535. For example, "70000" and "0" fail the range
        // check, and "abc" fails the parse and lands in the catch.
        if (portEdit.getText().toString().length() == 0 && !isPortOptional()) {

            showToastInfo(R.string.dev_msg_port_null, Toast.LENGTH_SHORT);
            portEdit.requestFocus();
            return false;
        } else {

            try {
                int port;
                if (portEdit.getText().toString().length() == 0 && isPortOptional()) {
                    port = Integer.parseInt("37777");
                } else {
                    port = Integer.parseInt(portEdit.getText().toString());
                }
                if (port > 65535 || port <= 0) {
                    showToastInfo(R.string.dev_msg_port_invalid, Toast.LENGTH_SHORT);
                    portEdit.requestFocus();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToastInfo(R.string.dev_msg_port_invalid, Toast.LENGTH_SHORT);
                portEdit.requestFocus();
                return false;
            }
        }

        if (getAddressByType(deviceType).length() == 0) {
            switch (deviceType) {
                case 0:
                case 4:
                case 5:
                    showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
                    snText.requestFocus();
                    break;
                default:
                    showToastInfo(R.string.dev_msg_ip_null, Toast.LENGTH_SHORT);
                    addressEdit.requestFocus();
                    break;
            }
            return false;
        }

        // && binds before ||. The check passes when the address equals deviceIp and the port is
        // unchanged or dimmed, or when no stored device has this upper-cased address and port
        // (empty meaning 37777). Editing only the name keeps address and port, so no lookup
        // happens. Adding a serial that is already stored falls through to the duplicate message
        // below.
        if (getAddressByType(deviceType).equals(deviceIp)
                && (portEdit.getText().toString().trim().equals(devicePort) || portEdit.getAlpha() != 1.0f)
                || !DeviceManager.instance().isDevExist(getAddressByType(deviceType).toUpperCase(Locale.US),
                "".equals(portEdit.getText().toString().trim()) ? "37777" : portEdit.getText().toString().trim(), 0)) {

            if (userNameEdit.getText().toString().trim().length() == 0) {
                showToastInfo(R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
                userNameEdit.requestFocus();
                return false;
            }

            if (!StringHelper.stringFilter(userNameEdit.getText().toString().trim())) {
                showToastInfo(R.string.dev_msg_username_invalid, Toast.LENGTH_SHORT);
                userNameEdit.requestFocus();
                return false;
            }

            if (!isPasswordLengthValid()) {
                showToastInfo(R.string.dev_msg_password_invalid, Toast.LENGTH_SHORT);
                passwordEdit.requestFocus();
                return false;
            }
            return true;
        }
        // The duplicate message focuses the serial for types 0, 4 and 5 and the address field for
        // the others.
        switch (deviceType) {
            case 0:
            case 4:
            case 5:
                showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                snText.requestFocus();
                break;
            default:
                showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                addressEdit.requestFocus();
                break;
        }
        return false;
    }

    /**
     * Reads the Wi-Fi network state. Anything other than CONNECTED shows a toast and returns
     * false, which stops the next button.
     */
    private boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        showToastInfo(R.string.smartconfig_msg_no_wifi, Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * Writes deviceIp to the same field that getAddressByType reads for the type, so loading and
     * saving use one source.
     */
    private void fillAddressByType(int deviceType) {
        switch (deviceType) {
            case 0:
            case 4:
            case 5:
                snText.setText(deviceIp);
                break;
            case 3:
                addressEdit.setText(deviceIp);
                break;
            case 2:
                addressEdit.setText(deviceIp);
                break;
            case 1:
                addressEdit.setText(deviceIp);
                break;
            default:
                break;
        }

    }

    /**
     * Types 0, 4 and 5 read the serial and types 1 and 2 the address, both trimmed and
     * upper-cased. Type 3 is trimmed only, so " cam.local " gives "cam.local". Any other type
     * gives null.
     */
    private String getAddressByType(int deviceType) {
        String address = null;
        switch (deviceType) {
            case 0:
            case 4:
            case 5:
                address = snText.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 3:
                address = addressEdit.getText().toString().trim();
                break;
            case 2:
                address = addressEdit.getText().toString().trim().toUpperCase(Locale.US);
                break;
            case 1:
                address = addressEdit.getText().toString().trim().toUpperCase(Locale.US);
                break;
        }
        return address;
    }

    /**
     * Counts UTF-8 bytes, not characters. 32 ASCII characters pass, while 11 CJK characters take
     * 33 bytes and fail. An empty password passes, and the catch returns false.
     */
    private boolean isPasswordLengthValid() {
        try {
            return (passwordEdit.getText().toString().trim().getBytes("utf-8").length <= 32);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens with the current preview index checked. A pick stores the index, updates the row label
     * and unblocks the rows. Cancelling only unblocks them.
     */
    private void showPreviewDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.fun_preview)
                .setSingleChoiceItems(streamTypes, previewType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        previewType = which;
                        livePreviewText.setText(streamTypes[previewType]);
                        dialog.dismiss();
                        isClickBlocked = false;
                    }
                }).setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                isClickBlocked = false;
            }
        }).show();
    }

    /**
     * Works like the preview dialog, for playbackType. The chosen index is stored plus one when
     * the device is saved.
     */
    private void showPlaybackDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.fun_playback)
                .setSingleChoiceItems(streamTypes, playbackType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playbackType = which;
                        playBackText.setText(streamTypes[playbackType]);
                        dialog.dismiss();
                        isClickBlocked = false;
                    }
                }).setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                isClickBlocked = false;
            }
        }).show();
    }

    /**
     * The specific request codes are tested before the bare RESULT_OK branch, which would
     * otherwise treat their results as scans. Codes 127 or 126 with 101 pass the extras on as 101
     * and finish. Code 126 with RESULT_OK adopts a returned "deviceId". Code 156 with RESULT_OK
     * either passes everything back when "back_device_list" is "true", or returns "cloud" with the
     * returned entity's serial.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 127 && resultCode == 101)
        {
            Intent aIntent = new Intent();
            aIntent.putExtras(data.getExtras());
            setResult(101, aIntent);
            finish();
        }
        else if (requestCode == 126 && resultCode == 101) {
            Intent aIntent = new Intent();
            aIntent.putExtras(data.getExtras());
            setResult(101, aIntent);
            finish();
        }
        else if (requestCode == 126 && resultCode == RESULT_OK)
        {
            if (data.getExtras().containsKey("deviceId"))
            {
                deviceId = data.getIntExtra("deviceId", -1);
            }
        } else if (requestCode == 156 && resultCode == RESULT_OK) {
            if (data != null) {
                String ticket = data.getStringExtra("back_device_list");
                if (ticket != null && ticket.equals("true")) {
                    Intent aIntent = new Intent();
                    aIntent.putExtras(data);
                    setResult(101, aIntent);
                    finish();
                } else {
                    DeviceEntity deviceEntity = (DeviceEntity) data.getSerializableExtra("deviceEntity_back");
                    Intent intent = new Intent();
                    intent.putExtra("previewType", "cloud");
                    intent.putExtra("deviceSN", deviceEntity.getSN());
                    setResult(101, intent);
                    finish();
                }
            }
        }
        else if (resultCode == RESULT_OK)
        {
            // Any other RESULT_OK, including the 124 scan from onTDCodeClick, puts the "result"
            // text into the serial. It switches the form to type 0, which starts an online check,
            // and clears the serial error when the text is non-empty.
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            snText.setText(result);
            // 重置UI
            updateModeViews(0);
            if (!TextUtils.isEmpty(result)) {
                snText.setError(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets the save guard and hides the progress dialog before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        dismissProgressAndReset();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.title_left_image) {
            handleBackPressed();
        } else if (id == R.id.synchronize_local_switch) {
            // Only flips the selected state; onDeviceAdded and isSynchronizeLocalSelected act on
            // it later.
            v.setSelected(!v.isSelected());
        } else if (id == R.id.synchronize_local_help) {
            startActivity(new Intent(this, SynchronzieLocalHelpActivity.class));
        } else if (id == R.id.preview_btn || id == R.id.title_right_text) {
            // Save and preview share one path. Edit mode validates and saves. An add with an
            // account, type 0, 4 or 5 and a serial that Device.isOzDevice rejects is validated
            // first, then the upper-cased serial and form values go to the presenter, and the flow
            // waits for its callbacks. Every other add goes through validateEditInputs and
            // saveEditedDevice.
            if (actionType.equals("edit")) {
                if (validateEditInputs()) {
                    saveEditedDevice();
                }
            } else {
                if (!TextUtils.isEmpty(AppSessionManager.getAccountProvider().getUsername()) && (deviceType == 4 || deviceType == 0 || deviceType == 5)) {
                    if (!Device.isOzDevice(snText.getText().toString().trim())) {
                        if (validateAddInputs()) {
                            showProgressDialog(R.string.common_msg_wait, false);
                            presenter.setDeviceInfo(snText.getText().toString().trim().toUpperCase(Locale.US),
                                    userNameEdit.getText().toString().trim(),
                                    passwordEdit.getText().toString().trim(),
                                    nameEdit.getText().toString().trim(), previewType, playbackType);
                            presenter.checkBindInfo(snText.getText().toString().trim().toUpperCase(Locale.US));
                        }
                        return;
                    }
                }
                if (validateEditInputs()) {
                    saveEditedDevice();
                }
            }
        }  else if (id == R.id.next_btn) {
            // The next button needs Wi-Fi. With an account, type 0, 4 or 5 and a serial that
            // isOzDevice rejects, it goes to the presenter without validateAddInputs. Otherwise it
            // runs validateEditInputs and then addCloudDevice.
            if (isWifiConnected()) {
                if (!TextUtils.isEmpty(AppSessionManager.getAccountProvider().getUsername()) && (deviceType == 4 || deviceType == 0 || deviceType == 5)) {
                    String sn = snText.getText().toString().trim();
                    if (!Device.isOzDevice(sn)) {
                        showProgressDialog(R.string.common_msg_wait, false);
                        presenter.setDeviceInfo(snText.getText().toString().trim().toUpperCase(Locale.US),
                                userNameEdit.getText().toString().trim(),
                                passwordEdit.getText().toString().trim(),
                                nameEdit.getText().toString().trim(), previewType, playbackType);
                        //请求云接口，获取绑定信息
                        presenter.checkBindInfo(snText.getText().toString().trim().toUpperCase(Locale.US));
                        return;
                    }
                }
                if (validateEditInputs()) {
                    addCloudDevice();
                }
            }
        } else if (id == R.id.modify_password_row) {
            Intent modifyPasswordIntent = new Intent();
            // Passes the current deviceId, which is -1 for a device not yet stored.
            modifyPasswordIntent.putExtra("deviceId", deviceId);
            modifyPasswordIntent.setClass(this, ModifyPasswordActivity.class);
            goToActivity(modifyPasswordIntent);
        }

    }

    /**
     * A null device returns before any progress is shown. The login on the worker thread is used
     * only to check the credentials. On failure the row is deleted and a non-cancelable dialog, or
     * a toast for other codes, explains the code. On success the session is ended at once and the
     * ids of the device's normal channels go to returnChannelResult.
     */
    @SuppressLint("StringFormatMatches")
    private void connectAndAddDevice(final Device deviceEntity) {
        if (deviceEntity == null) {
            return;
        }
        showProgressDialog(R.string.common_msg_connecting, false);
        new Thread() {
            @Override
            public void run() {
                final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(deviceEntity);
                if (loginHandle.handle == 0) {
                    DeviceManager.instance().delDeviceById(deviceEntity.getId());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (loginHandle.errorCode) {
                                // 登录失败
                                case -2147483548:
                                case 201:
                                case -2147483547:
                                case 202:
                                case -2147483531:
                                case 217:
                                    // 登录失败，剩余登录次数
                                    if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
                                        String loginErrorCount = String.format(getResources().getString(R.string.device_add_login_error_count),
                                                loginHandle.leftLogTimes, loginHandle.leftLogTimes);
                                        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(DeviceDetailActivity.this);
                                        builder.setMessage(loginErrorCount)
                                                .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).setCancelable(false).show();
                                    } else {

                                        String message = AppSessionManager.getErrorMessageProvider().getErrorMessage(DeviceDetailActivity.this, loginHandle.errorCode, "");
                                        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(DeviceDetailActivity.this);
                                        builder.setMessage(message)
                                                .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).setCancelable(false).show();
                                    }
                                    break;
                                // 帐号锁定
                                case -2147483544:
                                case 205:
                                    CommonAlertDialog.Builder lockBuilder = new CommonAlertDialog.Builder(DeviceDetailActivity.this);
                                    lockBuilder.setMessage(R.string.device_add_lock_tag)
                                            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();

                                                }
                                            }).setCancelable(false).show();
                                    break;
                                default:
                                    String message = AppSessionManager.getErrorMessageProvider().getErrorMessage(DeviceDetailActivity.this, loginHandle.errorCode, "");
                                    showToastInfo(message, Toast.LENGTH_SHORT);
                                    break;

                            }
                        }
                    });
                    hideProgressDialog();
                    return;
                }

                LoginModule.instance().logOut(deviceEntity.getId());

                // 获取该设备下的所有正常通道Id
                ArrayList<Integer> gIds = new ArrayList<Integer>();
                for (Channel c : ChannelManager.instance().getNormalChannelsByDid(deviceEntity.getId())) {
                    gIds.add(c.getId());
                }

                returnChannelResult(gIds);
                hideProgressDialog();
            }
        }.start();
    }


    /**
     * Result 101 carries the channel ids under "gIds", and the screen finishes right after.
     */
    public void returnChannelResult(ArrayList<Integer> gIds) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putIntegerArrayList("gIds", gIds);
        intent.putExtras(b);

        setResult(101, intent);
        finish();
    }

    /**
     * Builds the row without storing it. The serial is read as for type 5, with port 37777, one
     * channel and deviceType 0 whatever the form's type, and the playback index plus one.
     */
    private Device buildCloudDevice() {
        Device device = new Device();
        device.setType(0);
        device.setUid(UUID.randomUUID().toString().trim());
        device.setDeviceType(0);

        device.setDeviceName(nameEdit.getText().toString().trim());
        device.setIp(getAddressByType(5));
        device.setPort(String.valueOf(37777));
        device.setUserName(userNameEdit.getText().toString().trim());
        device.setPassWord(passwordEdit.getText().toString().trim());
        device.setPreviewType(previewType);
        device.setPlaybackType(playbackType + 1);
        device.setChannelCount(1);
        return device;
    }

    /**
     * Hides the progress dialog first. Codes 702 and 703 show result as text, so it must be a
     * String for them. Codes without a case, such as 707, only hide the progress dialog.
     */
    @Override
    public void onCloudAddError(int what, Object result) {
        hideProgressDialog();
        switch (what) {
            case 700:
                showToastInfo(R.string.cloud_add_device_no_register, Toast.LENGTH_SHORT);
                break;
            case 701:
                showToastInfo(R.string.cloud_add_device_bound_by_self, Toast.LENGTH_SHORT);
                break;
            case 702:
                showToastInfo((String) result, Toast.LENGTH_SHORT);
                break;
            case 703:
                showToastInfo((String) result, Toast.LENGTH_SHORT);
                break;
            case 704:
                showToastInfo(R.string.cloud_add_device_p2p_offline, Toast.LENGTH_SHORT);
                break;
            case 705:
                showToastInfo(getResources().getString(R.string.common_connect_failed), Toast.LENGTH_SHORT);
                break;
            case 706:
                showToastInfo(R.string.cloud_add_device_not_support, Toast.LENGTH_SHORT);
                break;
            case 708:
                showToastInfo(R.string.bind_device_failed, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Groups the codes as the login failure in saveEditedDevice does. Unlike the lock dialog
     * there, none of these dialogs calls setCancelable(false).
     */
    @Override
    public void onLoginError(int errorCode, int leftLogTimes) {

        hideProgressDialog();

        switch (errorCode) {
            // 登录失败
            case -2147483548:
            case 201:
            case -2147483547:
            case 202:
            case -2147483531:
            case 217:
                // 登录失败，剩余登录次数
                if (leftLogTimes > 0 && leftLogTimes <= 5) {
                    String loginErrorCount = String.format(getResources().getString(R.string.device_add_login_error_count),
                            leftLogTimes, leftLogTimes);
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                    builder.setMessage(loginErrorCount)
                            .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {

                    String message = AppSessionManager.getErrorMessageProvider().getErrorMessage(this, errorCode, "");
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                    builder.setMessage(message)
                            .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            // 帐号锁定
            case -2147483544:
            case 205:
                CommonAlertDialog.Builder lockBuilder = new CommonAlertDialog.Builder(this);
                lockBuilder.setMessage(R.string.device_add_lock_tag)
                        .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();

                            }
                        }).show();
                break;
            default:
                String msg = AppSessionManager.getErrorMessageProvider().getErrorMessage(this, errorCode, "");
                showToastInfo(msg, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * When the sync row is visible and its switch is selected, a local copy is made first.
     * Otherwise the screen returns 101 with "cloud" and the serial.
     */
    @Override
    public void onDeviceAdded(String sn) {
        if (synchronizeLocalRow.getVisibility() == View.VISIBLE && synchronizeLocalSwitch.isSelected()) {
            connectDeviceBySynchronize(sn);
        } else {
            Intent aIntent = new Intent();
            aIntent.putExtra("previewType", "cloud");
            aIntent.putExtra("deviceSN", sn);
            setResult(101, aIntent);
            finish();
        }
    }

    /**
     * Runs the full edit checks, including duplicates and port, before type 5 goes to
     * addCloudDevice and the other types to saveEditedDevice.
     */
    @Override
    public void onSubmitReady() {
        hideProgressDialog();
        if (validateEditInputs()) {
            if (deviceType == 5) {
                addCloudDevice();
            } else {
                saveEditedDevice();
            }
        }
    }

    /**
     * Compares ids.get(0) with the logged-in user id, so ids must hold at least one entry. For a
     * serial not yet stored, the device is saved and logged in. After a failed login a new row is
     * deleted and the screen stays open, unless the first id is the current user, who is sent to
     * the cloud view. After a successful login, that user goes to the cloud view and anyone else
     * to the local channels with a masked owner name.
     */
    private void goSynchronizeLocal(final List<String> ids, final String sn) {
        showProgressDialog(R.string.common_msg_wait, false);
        new Thread() {
            @Override
            public void run() {
                LogHelper.d("blue", "goSynchronizeLocal start", null);
                if (!DeviceManager.instance().isDevExistBySN(sn)) {
                    LogHelper.d("blue", "goSynchronizeLocal sn not exist", null);
                    Device device;
                    boolean isNewDevice;
                    if (deviceId == -1) {
                        isNewDevice = true;
                        saveDeviceToDatabase(1);
                        device = DeviceManager.instance().getDeviceByID(deviceId);
                    } else {
                        isNewDevice = false;
                        device = DeviceManager.instance().getDeviceByID(deviceId);
                        device.setDeviceName(nameEdit.getText().toString().trim());
                        device.setIp(getAddressByType(deviceType).toUpperCase(Locale.US));
                        device.setPort(
                                (portEdit.getText().toString().trim().isEmpty() && isPortOptional())
                                        ? "37777" : portEdit.getText().toString().trim());
                        device.setUserName(userNameEdit.getText().toString().trim());
                        device.setPassWord(passwordEdit.getText().toString().trim());
                        device.setPreviewType(previewType);
                        device.setPlaybackType(playbackType + 1);
                        device.setDeviceType(deviceType);
                    }
                    LogHelper.d("blue", "goSynchronizeLocal start login", null);
                    final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                    // 登录不成功
                    if (loginHandle.handle == 0) {
                        if (isNewDevice) {
                            DeviceManager.instance().delDeviceById(deviceId);
                            deviceId = -1;
                        }
                        String message = AppSessionManager.getErrorMessageProvider().getErrorMessage(DeviceDetailActivity.this, loginHandle.errorCode, "");
                        showToastInfo(message, Toast.LENGTH_SHORT);
                        hideProgressDialog();
                        if (!ids.get(0).equals(AppSessionManager.getAccountProvider().getUserId())) {
                            LogHelper.d("blue", "goSynchronizeLocal login failed local", null);
                            return;
                        }
                        LogHelper.d("blue", "goSynchronizeLocal login failed cloud", null);
                        Intent aIntent = new Intent();
                        aIntent.putExtra("previewType", "cloud");
                        aIntent.putExtra("deviceSN", sn);
                        setResult(101, aIntent);
                        finish();
                    } else {
                        List<String> channelNames = new ArrayList<String>();
                        int net = ChannelNameModule.instance().getChannelNames(loginHandle, -1, channelNames);
                        if (net == 0) {
                            ChannelManager.instance().updateChannelNames(deviceId, channelNames.toArray(new String[channelNames.size()]));
                        }
                        actionType = "edit";
                        if (ids.get(0).equals(AppSessionManager.getAccountProvider().getUserId())) {
                            LogHelper.d("blue", "goSynchronizeLocal start login cloud", null);
                            showToastInfo(R.string.cloud_add_device_bound_by_self, Toast.LENGTH_SHORT);
                            Intent aIntent = new Intent();
                            aIntent.putExtra("previewType", "cloud");
                            aIntent.putExtra("deviceSN", sn);
                            setResult(101, aIntent);
                            finish();
                        } else {
                            LogHelper.d("blue", "goSynchronizeLocal start login local", null);
                            String info = getResources().getString(R.string.cloud_add_device_bind_by_others_back);
                            String bindInto;
                            try {
                                // If the format throws, a fixed message is shown instead of the
                                // masked owner name.
                                bindInto = String.format(info, StringUtility.encryptUserName(ids.get(0)));
                            } catch (Exception e) {
                                bindInto = getResources().getString(R.string.cloud_add_device_bind_repeat);
                            }
                            showToastInfo(bindInto, Toast.LENGTH_SHORT);
                            Device localDevice = DeviceManager.instance().getDeviceBySN(sn);
                            // 获取该设备下的所有正常通道Id
                            ArrayList<Integer> gIds = new ArrayList<Integer>();
                            // The channel ids come from the row found by serial, because the saved
                            // row holds the serial as its address.
                            for (Channel c : ChannelManager.instance().getNormalChannelsByDid(localDevice.getId())) {
                                gIds.add(c.getId());
                            }
                            returnChannelResult(gIds);
                        }
                        hideProgressDialog();
                    }
                } else {
                    // An already stored serial skips the login and takes the same owner split as a
                    // successful login.
                    if (ids.get(0).equals(AppSessionManager.getAccountProvider().getUserId())) {
                        LogHelper.d("blue", "goSynchronizeLocal sn exist go cloud", null);
                        showToastInfo(R.string.cloud_add_device_bound_by_self, Toast.LENGTH_SHORT);
                        Intent aIntent = new Intent();
                        aIntent.putExtra("previewType", "cloud");
                        aIntent.putExtra("deviceSN", sn);
                        setResult(101, aIntent);
                        finish();
                    } else {
                        LogHelper.d("blue", "goSynchronizeLocal sn exist go local", null);
                        String info = getResources().getString(R.string.cloud_add_device_bind_by_others_back);
                        String bindInto;
                        try {
                            bindInto = String.format(info, StringUtility.encryptUserName(ids.get(0)));
                        } catch (Exception e) {
                            bindInto = getResources().getString(R.string.cloud_add_device_bind_repeat);
                        }
                        showToastInfo(bindInto, Toast.LENGTH_SHORT);
                        Device localDevice = DeviceManager.instance().getDeviceBySN(sn);
                        // 获取该设备下的所有正常通道Id
                        ArrayList<Integer> gIds = new ArrayList<Integer>();
                        for (Channel c : ChannelManager.instance().getNormalChannelsByDid(localDevice.getId())) {
                            gIds.add(c.getId());
                        }
                        returnChannelResult(gIds);
                    }
                    hideProgressDialog();
                }
            }
        }.start();
    }

    @Override
    public boolean isSynchronizeLocalSelected() {
        // Reports only the switch state, whether or not its row is shown; onDeviceAdded also
        // checks visibility.
        return synchronizeLocalSwitch.isSelected();
    }

    @Override
    public void onSynchronizeLocal(List<String> ids, String sn) {
        // Forwards to goSynchronizeLocal, which does its work on a worker thread.
        goSynchronizeLocal(ids, sn);
    }

}
