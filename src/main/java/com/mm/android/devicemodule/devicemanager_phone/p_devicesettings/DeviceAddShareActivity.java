/*
 * Collects an account to share with and hands it to the presenter, which answers through closePage
 * or returnShareResult. The confirm text starts disabled and dimmed. afterTextChanged turns it on
 * only while the field holds non-blank text, so tapping confirm never sends an empty or
 * whitespace-only account. A result from the presenter goes back to the caller as the result code
 * plus the account and user id extras, and then the page closes.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.AddShareContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.AddSharePresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class DeviceAddShareActivity<T extends AddShareContract.Presenter> extends BaseMvpActivity<T> implements TextWatcher, View.OnClickListener, AddShareContract.View {
    private TextView confirmText;
    private ClearPasswordEditText accountEditText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_add_share);
    }

    @Override
    protected void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.title_left_image);
        backImg.setOnClickListener(this);
        confirmText = (TextView) findViewById(R.id.title_right_text);
        confirmText.setOnClickListener(this);
        confirmText.setEnabled(false);
        confirmText.setAlpha(0.5f);

        accountEditText = (ClearPasswordEditText) findViewById(R.id.device_function_add_share_edittext);
        // Caps input at 64 characters; longer typed or pasted text is cut by the filter rather
        // than rejected.
        accountEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        accountEditText.setHint(getResources().getString(R.string.device_function_add_share_hint));
        accountEditText.addTextChangedListener(this);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast of the concrete presenter to T. initData and onClick both call through
        // mPresenter, so they need this assignment to have happened first.
        mPresenter = (T) new AddSharePresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.title_left_image) {
            finish();
        } else if(id == R.id.title_right_text) {
            // The text is trimmed before sending, which matches the blank check in
            // afterTextChanged; for example "  bob " is sent as "bob".
            mPresenter.addShare(accountEditText.getText().toString().trim(), this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s. Whitespace-only text such as "   " trims to length 0,
        // which keeps the button disabled and dimmed.
        if(accountEditText.getText().toString().trim().length() == 0) {
            confirmText.setEnabled(false);
            confirmText.setAlpha(0.5f);
        } else {
            confirmText.setEnabled(true);
            confirmText.setAlpha(1.0f);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void returnShareResult(int resultCode, String account, String userId) {
        Intent intent = new Intent();
        // These two keys are the result contract: a caller that wants the new account and user id
        // must read these exact strings.
        intent.putExtra("gx_new_account", account);
        intent.putExtra("gx_new_userid", userId);
        setResult(resultCode, intent);
        finish();
    }
}
