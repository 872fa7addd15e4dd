/*
 * Takes a device password typed once, checks it against the StringHelper rules and encodes it with
 * the allDevice list into a string that QRCodeActivity receives. Only the old-password field is
 * used: the new-password field is hidden, although a watcher is still attached to it. The confirm
 * text is enabled only while the field has non-blank text. The result code from the QR page
 * decides whether this page closes and what it returns.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.PasswordEditTextEasy4Ip;

import java.util.ArrayList;

public class DeviceManagerDeviceCardPwdActivity extends BaseMvpActivity implements View.OnClickListener {

    private TextView confirmText;
    private PasswordEditTextEasy4Ip oldPasswordEdit;
    private PasswordEditTextEasy4Ip newPasswordEdit;
    private ArrayList<Device> deviceList;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_manager_devicecard_pwd);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        confirmText = (TextView) findViewById(R.id.title_right_text);
        confirmText.setEnabled(false);
        confirmText.setAlpha(0.5f);
        confirmText.setOnClickListener(this);
        oldPasswordEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_old_text);
        newPasswordEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);
        // Input passes through a WordInputFilter built with a single space, plus a 32-character
        // length cap.
        oldPasswordEdit.setFilters(new InputFilter[] { new WordInputFilter(" "), new InputFilter.LengthFilter(32) });
        newPasswordEdit.setVisibility(View.GONE);
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
        showSoftInputFromWindow(oldPasswordEdit);
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // Read unchecked from the intent, and passed as is to encodeDevicePwd on confirm.
        deviceList = (ArrayList<Device>) getIntent().getSerializableExtra("allDevice");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.title_right_text) {
            // A failed check has already shown its own toast, so the tap simply ends here.
            if (!checkPassword()) {
                return;
            }
            // The trimmed password is encoded together with the whole device list, and the result
            // goes to the QR page under request code 88.
            String encodeResult = com.mm.buss.commonmodule.device.DeviceManager.getInstance()
                    .encodeDevicePwd(deviceList, oldPasswordEdit.getText().toString().trim());
            Intent intent = new Intent(DeviceManagerDeviceCardPwdActivity.this, QRCodeActivity.class);
            intent.putExtra("encodeResult", encodeResult);
            startActivityForResult(intent, 88);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. A canceled result closes this page too, OK closes it
        // and forwards RESULT_OK to the caller, and any other code leaves it open.
        if (resultCode == RESULT_CANCELED) {
            finish();
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    protected void updateConfirmButton() {
        // A value like " " trims to zero length, which disables and dims confirm.
        if (oldPasswordEdit.getText().toString().trim().length() > 0) {
            confirmText.setEnabled(true);
            confirmText.setAlpha(1f);
        } else {
            confirmText.setEnabled(false);
            confirmText.setAlpha(0.5f);
        }
    }

    /**
     * <p>
     * Description: 检查密码
     * </p>
     */
    protected boolean checkPassword() {
        String pwd = oldPasswordEdit.getText().toString();
        // The same text is given as both arguments, so the check works on the one typed password.
        // Each listed failure code maps to its own toast and a false return; any other code counts
        // as valid.
        int ret = StringHelper.checkDevPwd(pwd, pwd);
        if (ret == StringHelper.PWD_DIFFERENT) {
            showToastInfo(R.string.common_msg_pwd_modify_dif_pwd, Toast.LENGTH_SHORT);
            return false;
        } else if (ret == StringHelper.PWD_RULE) {
            showToastInfo(R.string.device_password_rule, Toast.LENGTH_SHORT);
            return false;
        } else if (ret == StringHelper.PWD_LENGTH) {
            showToastInfo(R.string.device_password_rule_length, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    @Override
    protected void initPresenter() {

    }

}
