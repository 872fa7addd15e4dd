/*
 * Shows the splash_guide layout and closes only through its button, because the empty
 * onBackPressed ignores back presses.
 */
package com.mm.android.base.devicemain;

import android.view.View;

import com.mm.android.direct.mclarenphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class SplashGuideActivity extends BaseMvpActivity implements View.OnClickListener {
    @Override
    protected void initLayout() {
        setContentView(R.layout.splash_guide);
    }

    @Override
    protected void initView() {
        findViewById(R.id.click_into_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the enter button is registered, so other ids are ignored.
        if(id == R.id.click_into_btn) {
            finish();
        }
    }
}
