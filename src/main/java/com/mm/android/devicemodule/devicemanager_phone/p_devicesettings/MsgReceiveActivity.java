/*
 * A screen with one switch for a device's message notifications. initData hands the launching
 * intent to a MsgReceivePresenter. Each tap on the switch is forwarded to the presenter as the
 * requested new state, and the switch shows whatever state the presenter reports back through
 * showMsgReceiveState. The back image in the title bar closes the screen.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.MsgReceiveContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.MsgReceivePresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class MsgReceiveActivity<T extends MsgReceiveContract.Presenter> extends BaseMvpActivity<T> implements View.OnClickListener, MsgReceiveContract.View {

    private ImageView switchView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_msg_receive_layout);
    }

    @Override
    protected void initView() {

        ((TextView) findViewById(R.id.title_center)).setText(R.string.device_module_msg_notification);

        ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
        leftImage.setOnClickListener(this);
        leftImage.setBackgroundResource(R.drawable.title_btn_back);

        switchView = (ImageView) findViewById(R.id.msg_receive_switch);
        switchView.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity is passed twice, as the first constructor argument and as the
        // MsgReceiveContract.View. The unchecked cast to T keeps the generic presenter type for
        // subclasses.
        mPresenter = (T) new MsgReceivePresenter<>(this, this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.title_left_image) {
            finish();
        } else if (resId == R.id.msg_receive_switch) {
            // The switch is not toggled here. The inverse of its current selection is sent as a
            // request, and the switch keeps its old look until the presenter calls
            // showMsgReceiveState.
            boolean selected = !v.isSelected();
            mPresenter.switchMsgReceive(selected);
        }
    }

    @Override
    public void showMsgReceiveState(boolean on) {
        switchView.setSelected(on);
    }
}
