/*
 * Shows the ring tones from a RingstoneConfig passed in the intent, lets the user pick one and
 * saves the pick to the device named by the deviceSN extra. All setup runs in onCreate, so the
 * four init overrides stay empty. Save shows a wait dialog and runs setRingSound in a task on
 * RxThread, which posts to saveHandler. The handler hides the dialog and then either returns the
 * chosen index with the config as RESULT_OK, or shows a failure toast and keeps the page open.
 * Leaving with a changed pick asks first; leaving without one returns RESULT_CANCELED at once.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.adapter.RingstoneAdapter;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;

public class DeviceAlarmSoundListActivity extends BaseMvpActivity implements View.OnClickListener{

    /**
     * 铃声配置
     */
    private RingstoneConfig ringConfig;

    private ListView soundList;
    private RingstoneAdapter soundAdapter;

    private String deviceSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_alarm_sound_list);

        // Both the "config" and "deviceSN" extras are required. A missing config throws at the getList
        // call below.
        ringConfig = (RingstoneConfig) getIntent().getSerializableExtra("config");
        deviceSn = getIntent().getStringExtra("deviceSN");
        initTitleBar();
        soundList = (ListView) findViewById(R.id.sound_list);
        soundAdapter = new RingstoneAdapter(this, R.layout.device_module_alarm_sound_item);
        soundAdapter.setData(ringConfig.getList());
        // The adapter starts with the config's current ring selected, so a later mismatch with
        // getSelectedIndex means the user changed the pick.
        soundAdapter.setSelectedIndex(ringConfig.getRingIndex());
        soundList.setAdapter(soundAdapter);

    }

    private void initTitleBar() {
        ImageView backImg = (ImageView) findViewById(R.id.title_left_image);
        backImg.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImg.setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.title_right_text);
        tv.setText(R.string.common_save);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.title_center);
        tv.setText(getResources().getString(R.string.device_function_bell_setting));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.title_left_image) {
            // Only a differing index triggers the prompt. Picking another tone and then the
            // original one again counts as no change.
            if(ringConfig.getRingIndex() != soundAdapter.getSelectedIndex()) {
                new CommonAlertDialog.Builder(this)
                        .setMessage(R.string.device_function_back_tips)
                        .setPositiveButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int whichButton) {
                                setResult(RESULT_CANCELED);
                                finish();

                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if(id == R.id.title_right_image || id == R.id.title_right_text) {
            saveRingSound();
        }
    }

    private void saveRingSound() {

        // This wait dialog is hidden only in saveHandler, whichever result arrives.
        showProgressDialog(R.string.common_msg_wait, false);
        // doTask runs on the thread from RxThread. The result goes back as message 1 with the
        // boolean in obj; only true counts as saved.
        BaseRxOnSubscribe createTask = new BaseRxOnSubscribe(saveHandler) {
            @Override
            public void doTask() throws BusinessException {
                // The selected index is read when the task runs, not at the moment Save was
                // tapped.
                boolean result = AppSessionManager.getInstance().setRingSound(deviceSn, "", soundAdapter.getSelectedIndex(), "device", 15000);
                Handler handler = getHander();
                // When getHander returns null, the result is dropped instead of posted.
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }

            }
        };
        new RxThread().createThread(createTask);

    }

    private Handler saveHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            // Any other message code, or a false result, falls through to the failure toast, and
            // the page stays open for another try.
            if(msg.what == 1 && (Boolean) msg.obj) {
                showToastInfo(R.string.device_function_siren_ring_save_success);
                Intent intent = new Intent();
                intent.putExtra("index", soundAdapter.getSelectedIndex());
                // The config goes back exactly as it was received, with no change made here; the
                // new choice travels only in the index extra.
                intent.putExtra("config", ringConfig);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToastInfo(R.string.device_function_siren_ring_save_fail);
            }
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }
}
