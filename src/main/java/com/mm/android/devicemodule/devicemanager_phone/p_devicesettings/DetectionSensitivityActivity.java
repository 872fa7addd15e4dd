/*
 * Builds five level buttons under a title bar with the current level selected; a tap shows a
 * progress dialog and writes that level on a new RxThread worker, and the shared handler hides the
 * dialog and either returns the level or shows the error tip.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.business.DeviceBusiness;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;

/**
 * Motion detection sensitivity (least screen): gets "device", "sensitivity" and "ability". The
 * level tapped (1-5) is written to channel 0's motion detection of the device, with the raw
 * sensitive/threshold values that PirAlarmConfigActivity maps back to that level, and goes back
 * as "value"; a refused write shows its tip and the screen stays.
 */
public class DetectionSensitivityActivity extends BaseActivity {
    /**
     * Built with no looper, so it binds to the thread that creates the activity, the main thread;
     * message 1 is success with the level in arg1, and any other is a failure with its error code
     * in arg1.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hindProgressDialog();
            if (msg.what == 1) {
                setResult(RESULT_OK, new Intent().putExtra("value", msg.arg1));
                finish();
            } else {
                showToast(BusinessErrorTip.getErrorTipInt(msg.arg1));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = TitleScreen.setup(this, getString(R.string.device_function_motion_sensitivity));
        final Device device = (Device) getIntent().getSerializableExtra("device");
        // -1 when the extra is missing, so no button starts selected.
        int sensitivity = getIntent().getIntExtra("sensitivity", -1);
        for (int level = 1; level <= 5; level++) {
            // Final copy so the listener and the worker keep this button's level.
            final int value = level;
            Button button = new Button(this);
            button.setText(String.valueOf(level));
            button.setSelected(level == sensitivity);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgressDialog(R.string.common_msg_wait, false);
                    // Each tap starts its own worker and its own write.
                    new RxThread().createThread(new BaseRxOnSubscribe(handler) {
                        @Override
                        public void doTask() throws BusinessException {
                            // Level 1 is {45, 9} up to level 5 {85, 1}.
                            DeviceBusiness.getInstance().setMotionRegion(device.getIp(), 0,
                                    new MotionRegionInfo(value, 35 + 10 * value, 11 - 2 * value), 15000);
                            // Reached only when setMotionRegion returns without throwing; level 3,
                            // for example, has just written 65 and 5 and now goes back as value 3.
                            handler.obtainMessage(1, value, 0).sendToTarget();
                        }
                    });
                }
            });
            screen.addView(button);
        }
    }
}
