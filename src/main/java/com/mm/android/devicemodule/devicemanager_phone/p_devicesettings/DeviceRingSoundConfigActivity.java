/*
 * Lets the user pick a ring sound from a list the presenter loads, and saves the pick through the
 * presenter. initData needs mPresenter already set: it passes the intent to the presenter, builds
 * the adapter around that same presenter and asks it to load. showRings then fills and attaches
 * the adapter. The Save title text, the title back button and the back key all open a confirmation
 * whose save action sends every checked entry to saveRing. closePage finishes the page.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.RingSoundContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.RingSoundPresenter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.RingConfigAdapter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class DeviceRingSoundConfigActivity<T extends RingSoundContract.Presenter> extends BaseMvpActivity<T> implements View.OnClickListener, RingSoundContract.View {

    private ListView ringList;
    private RingConfigAdapter ringAdapter;
    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_ring_config);
    }

    @Override
    protected void initView() {
        ImageView backImg = (ImageView) findViewById(R.id.title_left_image);
        backImg.setBackgroundResource(R.drawable.title_back_btn_s);
        backImg.setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.title_center);
        tv.setText(R.string.device_function_ring_sound_config);
        TextView saveText = (TextView) findViewById(R.id.title_right_text);
        saveText.setText(R.string.common_save);
        saveText.setVisibility(View.VISIBLE);
        saveText.setOnClickListener(this);

        ringList = (ListView) findViewById(R.id.device_function_ring_config_list);

    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new RingSoundPresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // The adapter takes the presenter cast to the concrete RingSoundPresenter, so any other
        // presenter type set in initPresenter would fail this cast.
        ringAdapter = new RingConfigAdapter(this, R.layout.device_module_device_function_ring_config_item, (RingSoundPresenter)mPresenter);
        // The adapter is built before loading because showRings writes into ringAdapter whenever
        // the presenter answers.
        mPresenter.loadRings();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.title_left_image) {
            showSaveDialog();
        } else if(id == R.id.title_right_image || id == R.id.title_right_text) {
            // Its save action matches showSaveDialog. Cancel here only dismisses and keeps the
            // page open, while cancel in showSaveDialog also finishes it.
            new CommonAlertDialog.Builder(this)
                    .setMessage(R.string.device_function_ring_sound_config_tips)
                    .setPositiveButton(R.string.device_force_change_pwd_save, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int whichButton) {
                            // saveRing is called once for each checked entry; if nothing is
                            // checked, nothing is sent.
                            for(RingsInfo info : ringAdapter.getData()) {
                                if(info.isChecked()) {
                                    mPresenter.saveRing(info.getIndex());
                                }
                            }

                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }


    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showRings(List<RingsInfo> rings) {
        ringAdapter.setData(rings);
        // The adapter is attached only here, after the data arrives, so the list stays empty until
        // the first showRings.
        ringList.setAdapter(ringAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same save dialog as the title-bar back button, and is consumed so
        // that the page stays open under it.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            showSaveDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void showSaveDialog() {
        new CommonAlertDialog.Builder(this)
                .setMessage(R.string.device_function_ring_sound_config_tips)
                .setPositiveButton(R.string.device_force_change_pwd_save, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int whichButton) {
                        // Reads the checked flags held in the adapter's data, so the saved index
                        // is whatever the list currently shows as checked.
                        for (RingsInfo info : ringAdapter.getData()) {
                            if (info.isChecked()) {
                                mPresenter.saveRing(info.getIndex());
                            }
                        }

                    }
                })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int whichButton) {
                        // Choosing cancel when leaving discards the pick and closes the page
                        // without saving.
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }
}
