/*
 * Static help screen whose only behavior is a close icon in the title bar that finishes the
 * activity; the presenter and data hooks stay empty because nothing is loaded.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;
import android.widget.ImageView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class SynchronzieLocalHelpActivity extends BaseMvpActivity implements View.OnClickListener{
    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_synchronize_local_help);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ImageView leftImageView = (ImageView) findViewById(R.id.title_left_image);
        leftImageView.setBackgroundResource(R.drawable.common_title_close);
        leftImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_left_image){
            finish();
        }
    }
}
