/*
 * Checks the typed password on the UI thread, then does the device round trip on a worker thread
 * and comes back to the UI thread to report. The title's right text is the only view that saves,
 * and every other click registered here closes the screen. The device id is read from the intent
 * when saving. The stored device record is updated only after the device accepts the change, and
 * before the event is posted.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.INetSDK;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.provider.AppSessionManager;

/**
 * Password screen of one device ("deviceId" extra). Saving logs in to the device with the stored
 * user and password, changes its password there and stores it, then posts DEVICE_PWD_MODIFY with
 * the device id and the new password, which the device form copies into its password field. A
 * password that the device password rule refuses, or a refused change, shows its message and the
 * screen stays.
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read only when saving; its text is trimmed, so leading and trailing spaces never reach the
     * device.
     */
    private EditText newPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_modify_password);
        ImageView back = (ImageView) findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_btn_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.detail_modify_password);
        findViewById(R.id.title_right_text).setOnClickListener(this);
        newPasswordEdit = (EditText) findViewById(R.id.modify_new_password);
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the title's right text use this listener, so any id but the save
        // text means back.
        if (v.getId() != R.id.title_right_text) {
            finish();
            return;
        }
        final int deviceId = getIntent().getIntExtra("deviceId", -1);
        final String password = newPasswordEdit.getText().toString().trim();
        // The same text is passed as both arguments; a PWD_LENGTH result picks the length message,
        // and any other result but PWD_OK picks the general rule message.
        int rule = StringHelper.checkDevPwd(password, password);
        if (rule != StringHelper.PWD_OK) {
            showToast(rule == StringHelper.PWD_LENGTH ? R.string.device_password_rule_length : R.string.device_password_rule);
            return;
        }
        showProgressDialog(R.string.common_msg_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Device device = DeviceManager.instance().getDeviceByID(deviceId);
                // Any existing login to the device is dropped first, so the change is made over a
                // new login with the stored user and password.
                LoginModule.instance().logOut(deviceId);
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                // A zero handle means the login failed and its error code is reported; otherwise a
                // refused change gives the SDK's last error. In both cases 0 stands for success.
                final int error = loginHandle.handle == 0 ? loginHandle.errorCode
                        : INetSDK.ModifyPassword(loginHandle.handle, password) ? 0 : INetSDK.GetLastError();
                if (error == 0) {
                    device.setPassWord(password);
                    DeviceManager.instance().updateDevice(device);
                }
                // Views and toasts are touched only back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hindProgressDialog();
                        if (error != 0) {
                            showToast(AppSessionManager.getErrorMessageProvider().getErrorMessage(ModifyPasswordActivity.this, error, ""));
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("deviceId", deviceId);
                        bundle.putString("devPassword", password);
                        CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_PWD_MODIFY, bundle);
                        finish();
                    }
                });
            }
        }).start();
    }
}
