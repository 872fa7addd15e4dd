package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Motion detection sensitivity (least screen): gets "device", "sensitivity" and "ability"; the
 * level tapped (1-5) goes back as "value".
 */
public class DetectionSensitivityActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = TitleScreen.setup(this, getString(R.string.device_function_motion_sensitivity));
        int sensitivity = getIntent().getIntExtra("sensitivity", -1);
        for (int level = 1; level <= 5; level++) {
            final int value = level;
            Button button = new Button(this);
            button.setText(String.valueOf(level));
            button.setSelected(level == sensitivity);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("value", value));
                    finish();
                }
            });
            screen.addView(button);
        }
    }
}
