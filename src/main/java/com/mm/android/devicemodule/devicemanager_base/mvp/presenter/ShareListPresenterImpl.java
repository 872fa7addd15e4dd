/*
 * Shows and edits the list of accounts a cloud device is shared with. dispatchIntentData builds
 * the SharedAccountModel for the device's IP and registers this presenter as its callback, so it
 * must run before getShareList, cancelShare or release. The list arrives in onSuccess and replaces
 * shareList. A cancel runs on a RxThread worker, and a main-looper Handler removes the row and
 * redraws.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager_base.mvp.contract.ShareListContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DataCallback;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.SharedAccountModel;
import com.mm.android.mobilecommon.businesstip.BusinessErrorCode;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.provider.AppSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the accounts a cloud device is shared with through SharedAccountModel and cancels a share
 * through the cloud. The list shown is the one kept here, so rows the screen appends count too.
 */
public class ShareListPresenterImpl<T extends ShareListContract.ShareListView> implements ShareListContract.ShareListPresenter,
        DataCallback<List<SharedAccountEntity>> {

    private final T mView;
    private final RxThread thread = new RxThread();
    private Device device;
    private SharedAccountModel model;
    /**
     * Starts empty, so getShareUsers returns an empty list before the first load; after that it is
     * the same list object that was handed to showShareList.
     */
    private List<SharedAccountEntity> shareList = new ArrayList<>();

    public ShareListPresenterImpl(T view) {
        mView = view;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        device = (Device) intent.getSerializableExtra("shareDevice");
        model = new SharedAccountModel(device.getIp(), mView.getContextInfo());
        model.setCallback(this);
    }

    @Override
    public void getShareList() {
        // Asynchronous: the result returns through onSuccess or onError, not as a return value.
        model.fetchDataAsync();
    }

    @Override
    public void onSuccess(List<SharedAccountEntity> list) {
        shareList = list;
        mView.showShareList(list);
    }

    @Override
    public void onError(String message) {
        mView.showToastInfo(message);
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public ArrayList<String> getShareUsers() {
        // Collects each entry's target account in list order, keeping duplicates.
        ArrayList<String> accounts = new ArrayList<>();
        for (SharedAccountEntity entity : shareList) {
            accounts.add(entity.getToAccount());
        }
        return accounts;
    }

    @Override
    public void cancelShare(final SharedAccountEntity account) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Removes the entity passed in, matched with equals against the entries, then
                    // redraws the same list.
                    shareList.remove(account);
                    mView.showShareList(shareList);
                } else if (msg.arg1 == BusinessErrorCode.BEC_USER_SINGLE_SIGN_ERROR) {
                    mView.sendLoginOut();
                } else {
                    mView.showToastInfo(AppSessionManager.getInstance().getErrorTip(mView.getContextInfo(), msg.arg1, ""));
                }
            }
        };
        thread.createThread(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Cancels by device IP and target account; the success message is sent only if
                // this returns without throwing.
                AppSessionManager.deviceService().cancelShare(device.getIp(), account.getToAccount(), 15000);
                getHander().obtainMessage(1).sendToTarget();
            }
        });
    }

    @Override
    public void release() {
        // Uses the model built in dispatchIntentData, and drops the callback before cancelling the
        // model's work.
        model.clearCallback();
        model.cancel();
    }
}
