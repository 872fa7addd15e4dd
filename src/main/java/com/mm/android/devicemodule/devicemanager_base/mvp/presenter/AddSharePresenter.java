/*
 * dispatchIntentData must run first: it stores the device serial and the accounts already sharing
 * the device, and closes the page when no serial came. addShare then checks that list, shows a
 * wait dialog and runs the blocking cloud share call on an RxThread worker. The result comes back
 * through a main-looper handler, which always clears the dialog and then either hands the new user
 * id to the view or shows an error tip.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.AddShareContract;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.provider.AppSessionManager;

import java.util.ArrayList;

/**
 * Shares a cloud device with one more account through the cloud. An account the device is already
 * shared with is refused before the cloud is asked.
 */
public class AddSharePresenter<T extends AddShareContract.View> implements AddShareContract.Presenter {

    private final T mView;
    private final RxThread thread = new RxThread();
    private String deviceSN;
    private ArrayList<String> shareUsers;

    public AddSharePresenter(T view) {
        mView = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dispatchIntentData(Intent intent) {
        deviceSN = intent.getStringExtra("deviceSN");
        // The list may be null when the intent carries no such extra; addShare then skips the
        // duplicate check and asks the cloud directly.
        shareUsers = (ArrayList<String>) intent.getSerializableExtra("shareUsers");
        if (deviceSN == null) {
            mView.closePage();
        }
    }

    @Override
    public void addShare(final String account, final Context context) {
        // The match is exact, so an account typed with different case or spacing is not caught
        // here and goes to the cloud.
        if (shareUsers != null && shareUsers.contains(account)) {
            mView.showToastInfo(R.string.share_exists);
            return;
        }
        mView.showProgressDialog(R.string.common_msg_wait, false);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mView.hideProgressDialog();
                // Only what 1 is success and carries the user id sent from doTask; any other
                // message is treated as failure, and its arg1 is looked up as an error tip.
                if (msg.what == 1) {
                    mView.returnShareResult(20000, account, (String) msg.obj);
                } else {
                    mView.showToastInfo(AppSessionManager.getInstance().getErrorTip(context, msg.arg1, ""));
                }
            }
        };
        thread.createThread(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // This blocks the worker until the cloud answers or the 15000 timeout passes; a
                // thrown BusinessException skips the success message below.
                String userId = AppSessionManager.deviceService().shareDevice(deviceSN, account, 15000);
                getHander().obtainMessage(1, userId).sendToTarget();
            }
        });
    }
}
