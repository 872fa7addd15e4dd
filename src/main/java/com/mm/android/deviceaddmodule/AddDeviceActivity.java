package com.mm.android.deviceaddmodule;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Least screen for adding a device or setting its network up again (route
 * /deviceaddmodule/activity/AddDeviceActivity, extras "addWay" and "deviceEntity"). Done returns
 * 301, the result the Wi-Fi list reads as "set up again"; back returns nothing.
 */
public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_add_least_screen);
        ImageView backImage = (ImageView) findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_btn_back);
        backImage.setOnClickListener(this);
        findViewById(R.id.title_right_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_right_text) {
            setResult(301);
        }
        finish();
    }
}
