/*
 * Shows a title bar and, beneath it, a text view holding the serial it was given.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.os.Bundle;
import android.widget.TextView;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * PIR area of a cloud device (least screen): shows the serial it gets as "sn".
 */
public class VTOMotionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView sn = new TextView(this);
        // A missing extra yields null, which the text view shows as empty.
        sn.setText(getIntent().getStringExtra("sn"));
        TitleScreen.setup(this, getString(R.string.device_function_pir_setting)).addView(sn);
    }
}
