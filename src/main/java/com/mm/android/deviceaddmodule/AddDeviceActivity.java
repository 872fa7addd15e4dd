package com.mm.android.deviceaddmodule;

import android.os.Bundle;
import android.view.View;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Least screen for adding a device or setting its network up again (route
 * /deviceaddmodule/activity/AddDeviceActivity, extras "addWay" and "deviceEntity"). Done returns
 * 301, the result the Wi-Fi list reads as "set up again"; back returns nothing.
 */
public class AddDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleScreen.button(TitleScreen.setup(this, getString(R.string.dev_add_device)), R.id.title_right_text, R.string.s7_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(301);
                finish();
            }
        });
    }
}
