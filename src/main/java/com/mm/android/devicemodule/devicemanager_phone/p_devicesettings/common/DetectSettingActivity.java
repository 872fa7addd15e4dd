package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Schedule editor (least screen): the "time" slots it gets ("E HH:mm:ss-HH:mm:ss", one a line)
 * are edited as text; save returns them as "time".
 */
public class DetectSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = TitleScreen.setup(this, getString(R.string.remote_detect_time));
        final EditText times = new EditText(this);
        times.setId(R.id.detect_setting_times);
        times.setText(TextUtils.join("\n", getIntent().getStringArrayListExtra("time")));
        screen.addView(times);
        TitleScreen.button(screen, R.id.title_right_text, R.string.common_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> slots = new ArrayList<>(Arrays.asList(times.getText().toString().split("\n")));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("time", slots));
                finish();
            }
        });
    }
}
