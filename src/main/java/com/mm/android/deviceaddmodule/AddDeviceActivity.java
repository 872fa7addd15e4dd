/*
 * Builds the screen with TitleScreen and picks one of two paths by whether the launching intent
 * carries a deviceEntity extra. With it, only a done button is added and onCreate returns before
 * the serial form exists. Without it, a serial field and a next button launch DeviceDetailActivity
 * for a result under SMART_CONFIG, and onActivityResult passes that result and its data on before
 * closing.
 */
package com.mm.android.deviceaddmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceDetailActivity;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Least screen for adding a device or setting its network up again (route
 * /deviceaddmodule/activity/AddDeviceActivity, extras "addWay" and "deviceEntity"). With a device,
 * done returns 301, the result the Wi-Fi list reads as "set up again"; back returns nothing.
 * Without one (the Me page's Wi-Fi tool), the serial of the device to set up (an empty one is refused)
 * goes on to the device form in smart-config mode, and the form's result is this screen's.
 */
public class AddDeviceActivity extends BaseActivity {
    /**
     * Request code of the device form launch; onActivityResult acts on this code only.
     */
    private static final int SMART_CONFIG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = TitleScreen.setup(this, getString(R.string.dev_add_device));
        // Only the presence of the extra matters here; its value is never read.
        if (getIntent().getSerializableExtra("deviceEntity") != null) {
            TitleScreen.button(screen, R.id.title_right_text, R.string.done, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(301);
                    finish();
                }
            });
            // Stops here so the serial field and next button never appear in this mode.
            return;
        }
        final EditText serial = TitleScreen.input(screen, R.id.device_edit_sn, R.string.dev_msg_sn_null, false);
        TitleScreen.button(screen, R.id.next_btn, R.string.smartconfig_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a serial of only spaces counts as empty.
                String sn = serial.getText().toString().trim();
                if (sn.isEmpty()) {
                    showToast(R.string.dev_msg_sn_null);
                    return;
                }
                goToActivityForResult(new Intent(AddDeviceActivity.this, DeviceDetailActivity.class).putExtra("type", "add")
                        .putExtra("deviceType", 5).putExtra("devSN", sn), SMART_CONFIG);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results under other request codes leave this screen open.
        if (requestCode == SMART_CONFIG) {
            // The form's resultCode and data go back unchanged, so a cancelled form also cancels
            // this screen.
            setResult(resultCode, data);
            finish();
        }
    }
}
