/*
 * Edits a channel's name and saves it through a presenter. The launch intent is passed to the
 * presenter, and the field is filled through showChannelName. Input is filtered by a character
 * pattern and capped at 63 characters as it is typed. Saving requires trimmed text that is
 * non-empty and passes StringHelper.stringFilter before the presenter is asked to modify the name.
 * The presenter reads the new name through getChannelName, and onModifySuccess closes the screen.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.ModifyChannelNameContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.ModifyChannelNamePresenterImpl;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class ModifyChannelNameActivity <T extends ModifyChannelNameContract.ModifyChannelNamePresenter>
                            extends BaseMvpActivity<T> implements View.OnClickListener, ModifyChannelNameContract.ModifyChannelNameView {

    private ClearPasswordEditText nameEdit;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_fragment_modify_channel_name);
    }

    @Override
    protected void initView() {

        ImageView backButton = (ImageView) findViewById(R.id.title_left_image);
        backButton.setBackgroundResource(R.drawable.title_manage_back_btn);
        backButton.setOnClickListener(this);

        TextView save = (TextView) findViewById(R.id.title_right_text);
        save.setVisibility(View.VISIBLE);
        save.setText(R.string.common_save);
        save.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.push_channel_name);

        nameEdit = (ClearPasswordEditText) findViewById(R.id.area_name_edit);
        nameEdit.setFilters(new InputFilter[]{new WordInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@]"), new InputFilter.LengthFilter(63)});

    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as both context and view; the cast to T is unchecked.
        mPresenter = (T) new ModifyChannelNamePresenterImpl<>(this,this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        nameEdit.setFocusable(true);
        nameEdit.setFocusableInTouchMode(true);
        nameEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id ==R.id.title_left_image) {
            finish();
        } else if (id ==R.id.title_right_text) {
            saveName();
        }
    }

    private void saveName() {
        // A name of only whitespace counts as empty; for example, "   " shows the empty-name toast
        // and nothing is saved.
        if (nameEdit.getText().toString().trim().equals("")) {
            showToastInfo(R.string.error_name_is_null, Toast.LENGTH_SHORT);
            return;
        }
        // The trimmed text must also pass StringHelper.stringFilter, or the invalid-name toast is
        // shown and the save stops.
        if (!StringHelper.stringFilter(nameEdit.getText().toString().trim())) {//判断输入是否合法
            showToastInfo(R.string.common_name_invalid, Toast.LENGTH_SHORT);
            return;
        }

        if(nameEdit.getText() != null && nameEdit.getText().toString().trim().length() > 0) {
            // modifyChannelName takes no argument; the presenter reads the name back through
            // getChannelName.
            mPresenter.modifyChannelName();
        } else {
            Toast.makeText(this, R.string.error_name_is_null, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showChannelName(String name) {
        nameEdit.setText(name);
    }

    @Override
    public String getChannelName() {
        // The name is trimmed, the same form saveName checked.
        return nameEdit.getText().toString().trim();
    }

    @Override
    public void onModifySuccess() {
        finish();
    }
}
