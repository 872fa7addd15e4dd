/*
 * Collects the password for a chosen Wi-Fi network and asks the presenter to join it. The launch
 * intent goes to the presenter, and the network name is shown through showCurWifiName. The join
 * button stays disabled while the field is empty. joinWifi reads the password back through
 * getPassword. On success the screen returns code 302 with the new Wi-Fi info.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.WifiPwdContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.WifiPwdPresenterImpl;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class DeviceWifiPwdActivity<T extends WifiPwdContract.WifiPwdPresenter> extends BaseMvpActivity<T> implements TextWatcher, View.OnClickListener, WifiPwdContract.WifiPwdView{

    private TextView curWifiText;
    private ClearPasswordEditText pwdEdit;
    private TextView joinButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_wifi_pwd);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);

        // Join starts disabled and half transparent; onTextChanged switches both states.
        joinButton = (TextView) findViewById(R.id.title_right_join);
        joinButton.setOnClickListener(this);
        joinButton.setEnabled(false);
        joinButton.setAlpha(0.5f);

        curWifiText = (TextView) findViewById(R.id.set_wifi_cur_wifi);

        pwdEdit = (ClearPasswordEditText) findViewById(R.id.set_wifi_pwd);
        pwdEdit.setNeedEye(true);
        pwdEdit.addTextChangedListener(this);
        pwdEdit.setFocusable(true);
        pwdEdit.setFocusableInTouchMode(true);
        pwdEdit.requestFocus();
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new WifiPwdPresenterImpl<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.title_right_join) {
            // The password is not passed here; the presenter pulls it through getPassword.
            mPresenter.joinWifi();
        }
    }

    @Override
    public void showCurWifiName(String curWifiSSID) {
        curWifiText.setText(curWifiSSID);
    }

    @Override
    public String getPassword() {
        // Leading and trailing spaces are trimmed, so "  abc " is sent as "abc".
        return pwdEdit.getText().toString().trim();
    }

    @Override
    public void onWifiConfigSuccess(CurWifiInfo curWifiInfo) {
        Intent intent = new Intent();
        intent.putExtra("curWifiInfo", curWifiInfo);
        // DeviceWifiConfigListActivity forwards this 302 code, with the same intent, to its own
        // caller.
        setResult(302, intent);
        finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This check looks at the raw text, so a password of only spaces enables Join even though
        // getPassword then returns an empty string.
        if (!s.toString().isEmpty()) {
            joinButton.setEnabled(true);
            joinButton.setAlpha(1);
        } else {
            joinButton.setEnabled(false);
            joinButton.setAlpha(0.5f);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
