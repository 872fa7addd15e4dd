/*
 * Shows a device white light's on/off switch and its brightness level, handing loads and saves to
 * a WhitelightConfigPresenter that answers through the View callbacks here. initData passes the
 * launch intent to the presenter and then asks for the brightness value and the switch state. Each
 * area shows a progress bar until its callback arrives. The switch's state is kept in its view
 * tag, "1" for on and "0" for off. Brightness is edited in WhitelightValueActivity, and its result
 * updates both the presenter and the display.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.WhitelightConfigContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.WhitelightConfigPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class WhitelightConfigActivity<T extends WhitelightConfigContract.Presenter> extends BaseMvpActivity<T> implements View.OnClickListener,WhitelightConfigContract.View {

    private ImageView switchView;
    private View valueSettingView;
    private TextView valueText;

    private ProgressBar valueProgress;
    private ProgressBar switchProgress;
    private TextView switchError;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_whitelight_config);

    }

    @Override
    protected void initView() {
        initTitleBar();
        switchView = (ImageView)findViewById(R.id.whitelight_switch);
        switchView.setOnClickListener(this);
        valueSettingView = findViewById(R.id.whitelight_value_setting);
        valueSettingView.setOnClickListener(this);
        valueText = (TextView)findViewById(R.id.whitelight_value);
        switchProgress = (ProgressBar)findViewById(R.id.whitelight_switch_progressbar);
        valueProgress = (ProgressBar)findViewById(R.id.whitelight_value_progressbar);
        switchError = (TextView)findViewById(R.id.whitelight_switch_error);
        valueProgress.setVisibility(View.VISIBLE);
        switchProgress.setVisibility(View.VISIBLE);
        // The value row stays disabled until showValue runs, so the editor never opens before a
        // value has loaded; after showValueLoadFail it stays disabled.
        valueSettingView.setEnabled(false);
        // The switch stays hidden until showSwitch sets its tag, so clicks and toggleSwitch always
        // find a tag to read.
        switchView.setVisibility(View.GONE);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T)new WhitelightConfigPresenter(this);
    }

    @Override
    protected void initData() {
        // The intent goes to the presenter before both loads so it holds the device data they use.
        mPresenter.dispatchIntentData(getIntent());
        mPresenter.loadValue();
        mPresenter.loadSwitch();
    }

    @Override
    public void showSwitch(boolean isChecked) {
        switchProgress.setVisibility(View.GONE);
        switchView.setVisibility(View.VISIBLE);
        if (isChecked){
            switchView.setImageResource(R.drawable.common_body_switchon_n);
            switchView.setTag("1");
        }else {
            switchView.setImageResource(R.drawable.common_body_switchoff_n);
            switchView.setTag("0");
        }
    }

    @Override
    public void showSwitchError() {
        switchProgress.setVisibility(View.GONE);
        switchError.setVisibility(View.VISIBLE);
    }

    @Override
    public void toggleSwitch() {
        if("0".equals(switchView.getTag().toString())){
            switchView.setImageResource(R.drawable.common_body_switchon_n);
            switchView.setTag("1");
        }else {
            switchView.setImageResource(R.drawable.common_body_switchoff_n);
            switchView.setTag("0");
        }
    }

    @Override
    public void showSwitchSetFail() {
        showToastInfo(R.string.device_function_whitelight_switch_setfail);
    }

    @Override
    public void showValueLoadFail() {
        valueProgress.setVisibility(View.GONE);
        valueText.setText(R.string.device_function_common_load_fail);
    }

    @Override
    public void showValue(int value) {
        valueProgress.setVisibility(View.GONE);
        valueSettingView.setEnabled(true);
        // Displays the 1–4 level, not the raw luminance; the raw value stays in the presenter and
        // is what the editor receives.
        valueText.setText(toLevel(value) + "");
    }

    /**
     * Maps a 0–100 luminance to a level by scaling it to 0–4 and truncating: 100→4, 75→3, 60→2
     * (from 2.4), 24→0. The formula is the same as in WhitelightValueActivity, so both screens
     * show the same level.
     */
    private int toLevel(int luminance){
        return (int)((luminance / 100.0) * 4);
    }

    private void initTitleBar() {
        ImageView leftImageView = (ImageView) findViewById(R.id.title_left_image);
        leftImageView.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImageView.setOnClickListener(this);
        ImageView rightImageView = (ImageView) findViewById(R.id.title_right_image);
        rightImageView.setVisibility(View.INVISIBLE);
        TextView titleView = (TextView) findViewById(R.id.title_center);
        titleView.setText(getResources().getString(R.string.device_function_whitelight_setting));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image){
            finish();
        }else if(id == R.id.whitelight_switch){
            // Unlike the siren screen, there is no confirmation here; this passes true when the
            // switch currently shows off.
            mPresenter.setSwitch("0".equals(switchView.getTag().toString()));
        }else if(id == R.id.whitelight_value_setting){
            Intent intent = new Intent(this, WhitelightValueActivity.class);
            // The raw value is sent so the editor can preselect its level; "sn" carries the
            // device's getIp() value.
            intent.putExtra("value",mPresenter.getValue());
            intent.putExtra("sn",mPresenter.getDevice().getIp());
            goToActivityForResult(intent, 139);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 139 is the request code used on click; a missing "value" extra defaults to -1, and
        // nothing changes.
        if (requestCode == 139 && resultCode == RESULT_OK){
            int value = data.getIntExtra("value",-1);
            if (value == -1){
                return;
            }
            // The value is stored in the presenter before display so the next editor launch
            // receives the new value.
            mPresenter.setValue(value);
            showValue(value);
        }
    }
}
