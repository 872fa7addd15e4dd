/*
 * Shows a screen saying the device already runs the latest version, along with the current version
 * taken from the "currentVersion" intent extra. initLayout sets the layout, and initView wires the
 * title bar and looks up the two text views. initData fills those views, so it needs the fields
 * that initView sets. The back image is the only view given the click listener, and clicking it
 * finishes the activity.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class CloudUpgradeLatestActivity extends BaseMvpActivity implements View.OnClickListener{

    private TextView currentVersionText;
    private TextView descriptionText;

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_cloud_device_update_latest);
    }

    @Override
    protected void initView() {
        ImageView imageView =(ImageView) findViewById(R.id.title_left_image);
        imageView.setBackgroundResource(R.drawable.title_btn_back);
        imageView.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.title_center);
        textView.setText(R.string.device_settings_cloud_upgrade_title);
        ImageView rightImageView = (ImageView) findViewById(R.id.title_right_image);
        rightImageView.setVisibility(View.INVISIBLE);
        currentVersionText = (TextView) findViewById(R.id.current_version);
        descriptionText = (TextView) findViewById(R.id.upgrage_description);
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which leaves the version field empty.
        String currentVersion = getIntent().getStringExtra("currentVersion");
        currentVersionText.setText(currentVersion);
        descriptionText.setText(R.string.device_upgrade_alreay_latest_version);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_left_image){
            finish();
        }
    }
}
