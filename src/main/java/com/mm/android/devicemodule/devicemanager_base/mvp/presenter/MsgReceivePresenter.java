/*
 * Reads and switches the message notification state of one device channel. dispatchIntentData
 * stores the serial and channel from the intent and starts a RxThread worker that asks the device
 * service for the current state. The worker posts the answer to a Handler on the main looper,
 * which shows it. switchMsgReceive reuses the stored serial and channel, so dispatchIntentData
 * must run before it.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.MsgReceiveContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceConfigModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IDeviceConfigModel;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.provider.AppSessionManager;

/**
 * Message notifications of a cloud device channel: the state is read from the cloud and switched
 * through DeviceConfigModel.setDeviceEnabled. The switch shows only what the cloud confirmed.
 */
public class MsgReceivePresenter<T extends MsgReceiveContract.View> implements MsgReceiveContract.Presenter {

    private final T mView;
    private final IDeviceConfigModel model = new DeviceConfigModel();
    private String deviceSN;
    private String channelNum;

    public MsgReceivePresenter(T view, Context context) {
        mView = view;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        // Must run before switchMsgReceive, which reads the serial and channel stored here.
        deviceSN = intent.getStringExtra("deviceSN");
        channelNum = intent.getStringExtra("channelNum");
        // Bound to the main looper so showMsgReceiveState runs on the UI thread; only what 1 is
        // handled, and any other message leaves the view as it is.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    mView.showMsgReceiveState((Boolean) msg.obj);
                }
            }
        };
        new RxThread().createThread(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Runs on the RxThread worker, and the answer is posted back as what 1 with the
                // Boolean as obj.
                boolean enabled = AppSessionManager.deviceService().isDeviceEnabled(deviceSN, channelNum, 15000);
                getHander().obtainMessage(1, enabled).sendToTarget();
            }
        });
    }

    @Override
    public void switchMsgReceive(final boolean on) {
        model.setDeviceEnabled(deviceSN, channelNum, on, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Success needs both what 1 and a true payload, and the switch is then set to the
                // requested value; any other message, including a false answer, shows the failure
                // toast.
                if (msg.what == 1 && (Boolean) msg.obj) {
                    mView.showMsgReceiveState(on);
                } else {
                    mView.showToastInfo(R.string.msg_receive_failed);
                }
            }
        });
    }
}
