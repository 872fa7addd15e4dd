package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Least screen for the settings pages the hub opens that the app does not hold yet: a title bar
 * (the activity's label) whose back button finishes. The caller's extras stay in the intent.
 */
public class HubTargetActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hub_target_screen);
        ImageView backBtn = (ImageView) findViewById(R.id.title_left_image);
        backBtn.setBackgroundResource(R.drawable.title_btn_back);
        backBtn.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(getTitle());
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
