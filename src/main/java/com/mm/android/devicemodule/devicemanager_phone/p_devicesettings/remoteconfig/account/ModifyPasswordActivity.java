package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.utils.CommonHelper;

/**
 * Password screen of one device ("deviceId" extra). Saving posts DEVICE_PWD_MODIFY with the
 * device id and the new password, which the device form copies into its password field.
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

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
        if (v.getId() == R.id.title_right_text) {
            Bundle bundle = new Bundle();
            bundle.putInt("deviceId", getIntent().getIntExtra("deviceId", -1));
            bundle.putString("devPassword", newPasswordEdit.getText().toString().trim());
            CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_PWD_MODIFY, bundle);
        }
        finish();
    }
}
