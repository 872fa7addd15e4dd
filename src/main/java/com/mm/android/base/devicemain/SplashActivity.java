/*
 * Runs the startup sequence behind the splash screen and ends by opening the main screen. onCreate
 * asks the presenter to load devices; onDevicesLoaded stores both lists and posts message 2 to the
 * main-thread handler, which checks the optional storage permission and then posts message 1,
 * which checks the network and then the password lock. From there checkPassword, the country check
 * and enterMainScreen are chained through dialogs, onActivityResult request codes and
 * PwdProtectionEvent. The device lists saved in this activity are handed to the main screen in a
 * Bundle.
 */
package com.mm.android.base.devicemain;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mm.android.base.devicemain.contract.SplashContract;
import com.mm.android.base.devicemain.presenter.SplashPresenter;
import com.mm.android.base.event.PwdProtectionEvent;
import com.mm.android.base.utils.AppUtils;
import com.mm.android.base.utils.UserSettings;
import com.mm.android.base.views.PwdDialogActivity;
import com.mm.android.base.views.SplashCountrySelectActivity;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.core.eventcollection.aspect.EventCollection;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.messagemodule.common.MessagePushHelper;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventCollection.EventCollectionType;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T is the presenter type; initPresenter stores a SplashPresenter in mPresenter through an
 * unchecked cast to T.
 */
public class SplashActivity<T extends SplashContract.Presenter> extends BaseMvpActivity<T> implements SplashContract.View {

    /**
     * Set in onCreate and used both for the device-load cost and for the splash duration logged in
     * onDestroy; stays 0 when onCreate finishes early.
     */
    private long startTime = 0;
    /**
     * Both lists stay null until onDevicesLoaded runs, and are then passed on to the main screen.
     */
    private List<Device> topDevices;
    private List<Device> originalDevices;

    /**
     * Created without a Looper, so it binds to the thread building the activity (the main thread);
     * messages posted from any thread therefore run the dialogs on the UI thread. Message 2 is the
     * permission step and message 1 the network-and-password step.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // When offline, isNetworkAvailable shows a dialog whose buttons resume the flow,
                // either through request 2 after the settings screen or by calling checkPassword
                // directly.
                if (isNetworkAvailable()) {
                    checkPassword();
                }
            }else if (msg.what == 2) {
                // The permission is optional. Granting, denying or closing the prompt, or dismissing
                // the explanation, all post 1, so startup goes on either way; a denial only adds a toast.
                if (!HiPermission.checkPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String appName = AppUtils.getAppName(SplashActivity.this);
                    String tipsContent = String.format(getString(R.string.permission_storage_tips), appName);
                    new CommonAlertDialog.Builder(SplashActivity.this).setMessage(tipsContent).setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            HiPermission.create(SplashActivity.this).checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                                @Override
                                public void onClose() {
                                    handler.sendEmptyMessage(1);
                                }

                                @Override
                                public void onFinish() {
                                    handler.sendEmptyMessage(1);
                                }

                                @Override
                                public void onDeny(String permission, int position) {
                                    Toast.makeText(SplashActivity.this, R.string.permission_refused_tips, Toast.LENGTH_LONG).show();
                                    handler.sendEmptyMessage(1);
                                }

                                @Override
                                public void onGuarantee(String permission, int position) {
                                    handler.sendEmptyMessage(1);
                                }
                            });
                        }
                    }).show().setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the explanation skips the prompt and goes on as a denial would.
                            handler.sendEmptyMessage(1);
                        }
                    });
                    // Stops here so message 1 is posted once, from the permission callback or the
                    // dismissal, and not again below.
                    return;
                }

                // Permission already granted, so startup moves straight to the network step.
                handler.sendEmptyMessage(1);
            }
        }
    };


    /**
     * Handles the result of the password screen when it reports through the event bus: the "right"
     * code moves on to the country check, "cancel" closes the splash, and any other event is
     * ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof PwdProtectionEvent) {
            if ("pwd_protection_right".equals(event.getCode())) {
                checkCountrySelection();
            } else if ("pwd_protection_cancel".equals(event.getCode())) {
                LogHelper.d("blue", "finish5", null);
                finish();
            }
        }
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new SplashPresenter<>(this);
    }

    @Override
    @EventCollection(eventKey = EventCollectionType.EventType.dm_config_firstActiveAPP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new InitThread().start();
        // The flag means an existing task was brought forward rather than a fresh launch, so the
        // splash closes instead of running startup again. InitThread has already started before
        // this check, so first-start work still runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            LogHelper.d("blue", "finish1", null);
            finish();
            return;
        }
        startTime = System.currentTimeMillis();
        setContentView(com.mm.android.direct.mclarenphone.R.layout.splash);

        // The devices loaded here drive all the rest of startup, through onDevicesLoaded.
        mPresenter.loadDevices(DeviceConstantHelper.DeviceType.all);
        ImageView bottom = (ImageView) findViewById(com.mm.android.direct.mclarenphone.R.id.splash_width_bottom);
        ImageView center = (ImageView) findViewById(com.mm.android.direct.mclarenphone.R.id.splash_width);
        if ("Lite".equals("DMSS")) {
            bottom.setBackgroundResource(R.drawable.splash_width_bottom_base_lite);
            center.setBackgroundResource(R.drawable.splash_width_base_lite);
        } else if ("Plus".equals("DMSS")) {
            bottom.setBackgroundResource(R.drawable.splash_width_bottom_base_plus);
            center.setBackgroundResource(R.drawable.splash_width_base_plus);
        } else if ("EasyViewerLite".equals("DMSS")) {
            bottom.setBackgroundResource(R.drawable.splash_width_bottom_oversea_lite);
            center.setBackgroundResource(R.drawable.splash_width_oversea_lite);
        } else if ("EasyViewerPlus".equals("DMSS")) {
            bottom.setBackgroundResource(R.drawable.splash_width_bottom_oversea_plus);
            center.setBackgroundResource(R.drawable.splash_width_oversea_plus);
        } else if ("Pad".equals("DMSS")) {
            bottom.setBackgroundResource(R.drawable.splash_horizontal_width_bottom);
            center.setBackgroundResource(R.drawable.splash_horizontal_width);
        } else if ("PadLite".equals("DMSS")) {
            bottom.setBackgroundResource(R.drawable.splash_horizontal_width_bottom);
            center.setBackgroundResource(R.drawable.splash_horizontal_width);
        } else if (AppSessionManager.getAppProvider().isSimpleSplash()) {
            bottom.setBackgroundResource(R.drawable.splash_width_bottom_base_plus);
            center.setVisibility(View.GONE);
        }
        AppUtils.setupActivity(this);
    }

    /**
     * Runs off the main thread. The first-start flag is marked before push init, so a failing init
     * is not retried on a later launch.
     */
    class InitThread extends Thread {
        @Override
        public void run() {
            MessagePushHelper messagePush = new MessagePushHelper();
            // 仅首次启动时执行
            if (UserSettings.isFirstStart(SplashActivity.this)) {
                UserSettings.markFirstStartDone(SplashActivity.this);
                messagePush.init();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the event bus so PwdProtectionEvent is no longer delivered to
        // it after it is destroyed.
        EventBus.getDefault().unregister(this);
        LogUtil.d("splash end time: " + (System.currentTimeMillis() - startTime));
        super.onDestroy();
    }

    /**
     * A lock is on when "isOpen" in "dss_password" is 1. The stored password and its isAes flag go
     * to PwdDialogActivity in type 1, and the answer comes back as request 1 in onActivityResult.
     * With no lock, startup goes on at once.
     */
    private void checkPassword() {
        SharedPreferences sp = getSharedPreferences("dss_password", MODE_PRIVATE);
        String password = sp.getString("password", null);
        boolean isAes = sp.getBoolean("isAes", false);
        if (sp.getInt("isOpen", 0) == 1) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.putExtra("password", password);
            intent.putExtra("isAes", isAes);
            intent.setClass(getApplicationContext(), PwdDialogActivity.class);
            startActivityForResult(intent, 1);
        } else {
            continueStartup();
        }
    }

    private void continueStartup() {
        checkCountrySelection();
    }

    /**
     * An empty country opens the selector after clearing the need-select flag. A set country with
     * the flag raised clears it, enters main first if main is already running, and still opens the
     * selector. Otherwise main opens directly. The selector's answer arrives as request 3, which
     * enters main whatever the result code.
     */
    private void checkCountrySelection() {
        String country = UserSettings.getCountry(this);
        if ("".equals(country)) {
            UserSettings.setNeedSelectCountry(this, false);
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), SplashCountrySelectActivity.class);
            startActivityForResult(intent, 3);
        } else {
            if (UserSettings.isNeedSelectCountry(this)) {
                UserSettings.setNeedSelectCountry(this, false);
                if (AppSessionManager.getMainProvider().isMainRunning()) {
                    enterMainScreen();
                }
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), SplashCountrySelectActivity.class);
                startActivityForResult(intent, 3);
            } else {
                enterMainScreen();
            }
        }
    }

    private void enterMainScreen() {
        UserSettings.setEnteredMain(getApplicationContext(), true);
        // 进入主界面
        SharedPreferences preferences = getSharedPreferences("in_memory_position", MODE_PRIVATE);
        String position = preferences.getString("Position", "-1");
        openMainWithPosition(position);
    }

    private void openMainWithPosition(String position) {

        Bundle mBundle = new Bundle();
        mBundle.putString("Position", position);
        // The casts require both lists to be ArrayList or null; any other List type throws
        // ClassCastException here.
        mBundle.putSerializable("topDevices", (ArrayList) topDevices);
        mBundle.putSerializable("originalDevices", (ArrayList) originalDevices);
        AppSessionManager.getMainProvider().goMain(this, mBundle);

        LogHelper.d("blue", "finish3", null);
        // Finishing after goMain removes the splash from the back stack, so back from main does
        // not return to it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the password screen: on API 21 and above, RESULT_OK (-1) continues startup
        // and any other result closes the splash.
        if (requestCode == 1) {
            LogHelper.d("blue", "requestCode = 1", null);
            if (Build.VERSION.SDK_INT >= 21) {
                if (resultCode == -1) {
                    continueStartup();
                } else {
                    LogHelper.d("blue", "finish4", null);
                    finish();
                }
            }
        } else if (requestCode == 2) {
            // Back from the wireless settings opened by the offline dialog; startup goes on to the
            // password check without testing the network again.
            checkPassword();
        } else if (requestCode == 3) {
            enterMainScreen();
        } else if (requestCode == 4) {
            checkCountrySelection();
        } else if (requestCode == 10) {
            checkCountrySelection();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDevicesLoaded(List<Device> topDevices, List<Device> originalDevices) {
        calcCostAndLoad(topDevices, originalDevices);
    }

    // 记录设备加载耗时
    private void calcCostAndLoad(List<Device> topDevices, List<Device> originalDevices) {
        // Measured from startTime in onCreate, e.g. onCreate at 1000 ms and load done at 1800 ms
        // gives 800.
        long costTime = System.currentTimeMillis() - startTime;
        LogUtil.d("costTime: " + costTime);

        setDevices(topDevices, originalDevices, costTime);
    }

    // 保存设备列表后转到主线程继续启动流程
    private void setDevices(List<Device> topDevices, List<Device> originalDevices, long costTime) {
        this.topDevices = topDevices;
        this.originalDevices = originalDevices;

        // Message 2 starts the permission step; the handler runs it on the main thread.
        handler.sendEmptyMessage(2);
    }

    /**
     * Online means the mobile or Wi-Fi network is CONNECTED or CONNECTING. Otherwise a dialog that
     * cannot be cancelled is shown and false is returned: confirm opens the wireless settings
     * (request 2), cancel goes on offline through checkPassword.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        State mobile = null;
        if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }
        // getNetworkInfo(TYPE_WIFI) is null on devices without a Wi-Fi radio.
        State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null ? manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() : null;
        if (mobile != null && (mobile == State.CONNECTED || mobile == State.CONNECTING)) {
            return true;
        }
        if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
            return true;
        }

        new CommonAlertDialog.Builder(this).setMessage(R.string.common_msg_no_network).setCancelable(false).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivityForResult(intent, 2);
            }
        }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.cancel();
                checkPassword();
            }
        }).show();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed during the splash so the user cannot leave partway through startup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
