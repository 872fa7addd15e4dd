/*
 * Loads the accounts a device is shared with from the session device service. Each ShareFriendInfo
 * becomes a SharedAccountEntity holding the device SN, account and user ID. fetchData runs on the
 * RxThread pool and sends what=1000 with the list to the Handler it is given. fetchDataAsync runs
 * on AsynHandleTask and delivers to the registered DataCallback on the thread that built the
 * model. A null share info or an empty friend list gives an empty list, not an error. In
 * fetchDataAsync a BusinessException becomes onError with a resource string.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;
import android.os.Handler;

import com.mm.android.devicemodule.R;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.AsynHandleTask;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

public class SharedAccountModel implements DataModel<List<SharedAccountEntity>> {

    /**
     * Used only by fetchData. fetchDataAsync uses asyncTask instead.
     */
    RxThread thread = new RxThread();
    DataCallback<List<SharedAccountEntity>> callback;
    AsynHandleTask asyncTask = AsynHandleTask.getInstance();
    // posts callback results on the thread that created the model
    Handler handler = new Handler();
    String deviceSN;
    /**
     * Used only to resolve the error string in notifyError.
     */
    Context context;

    public SharedAccountModel(String deviceSN, Context context) {
        this.deviceSN = deviceSN;
        this.context = context;
    }

    @Override
    public void cancel() {
        // Clears tasks only on asyncTask, so a fetchData request already handed to the RxThread
        // pool is not affected.
        asyncTask.clearTask();
    }

    public void fetchDataAsync() {
        // runs on AsynHandleTask and reports through the callback
        asyncTask.handleTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits up to 15000 for the share info. A BusinessException thrown here skips
                    // all list building and goes to the catch.
                    DeviceShareInfo deviceShareInfo = AppSessionManager.deviceService().getDeviceShareInfo(deviceSN, "", 15000);
                    if (deviceShareInfo != null) {
                        int count = deviceShareInfo.getShareCount();
                        List<ShareFriendInfo> shareFriendInfoList = deviceShareInfo.getShareFriendInfolist();
                        LinkedList<SharedAccountEntity> list = new LinkedList<>();
                        // Both branches report success. With no friends the list is simply empty,
                        // so callers cannot tell an empty result from a missing friend list.
                        if (shareFriendInfoList != null && shareFriendInfoList.size() > 0) {
                            for (int i = 0; i < shareFriendInfoList.size(); i++) {
                                LogUtil.d("dev", "SharedAccountModel fetchDataFromNet mDeviceSN:" + deviceSN + "--" + shareFriendInfoList.get(i).getAccount() + "--" + shareFriendInfoList.get(i).getUserId());
                                SharedAccountEntity shareAccount = new SharedAccountEntity();
                                shareAccount.setDeviceSN(deviceSN);
                                shareAccount.setToAccount(shareFriendInfoList.get(i).getAccount());
                                shareAccount.setUserId(shareFriendInfoList.get(i).getUserId());
                                list.add(shareAccount);
                            }
                            notifySuccess(list);
                        } else {
                            notifySuccess(list);
                        }
                    } else {
                        LinkedList<SharedAccountEntity> list = new LinkedList<>();
                        notifySuccess(list);
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    notifyError();
                }

            }
        });
    }

    @Override
    public void fetchData(final Handler msgHandler) {
        BaseRxOnSubscribe task = new BaseRxOnSubscribe(msgHandler) {

            @Override
            public void doTask() throws BusinessException {
                DeviceShareInfo deviceShareInfo = AppSessionManager.deviceService().getDeviceShareInfo(deviceSN, "", 15000);

                LinkedList<SharedAccountEntity> list = new LinkedList<>();
                if (deviceShareInfo != null) {
                    int count = deviceShareInfo.getShareCount();
                    List<ShareFriendInfo> shareFriendInfoList = deviceShareInfo.getShareFriendInfolist();

                    if (shareFriendInfoList != null && shareFriendInfoList.size() > 0) {
                        for (int i = 0; i < shareFriendInfoList.size(); i++) {
                            LogUtil.d("dev", "SharedAccountModel fetchDataFromNet mDeviceSN:" + deviceSN + "--" + shareFriendInfoList.get(i).getAccount() + "--" + shareFriendInfoList.get(i).getUserId());
                            SharedAccountEntity shareAccount = new SharedAccountEntity();
                            shareAccount.setDeviceSN(deviceSN);
                            shareAccount.setToAccount(shareFriendInfoList.get(i).getAccount());
                            shareAccount.setUserId(shareFriendInfoList.get(i).getUserId());
                            list.add(shareAccount);
                        }
                    }
                }

                if (msgHandler != null) {
                    // what=1000 carries the list, which may be empty, and is sent only when a
                    // Handler was given.
                    msgHandler.obtainMessage(1000, list).sendToTarget();
                }
            }
        };

        // Runs on RxThread's pool rather than createThread, and cancel does not reach it.
        thread.createThreadWithThreadPool(task);
    }

    /**
     * The callback is read when the posted Runnable runs, not when the result is posted. If
     * clearCallback runs first, the result is dropped.
     */
    private void notifySuccess(final List<SharedAccountEntity> list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }

    @Override
    public void setCallback(DataCallback<List<SharedAccountEntity>> callback) {
        this.callback = callback;
    }

    @Override
    public void clearCallback() {
        this.callback = null;
    }

    private void notifyError() {
        // The message is resolved on the worker thread before posting, and that needs a non-null
        // context.
        final String message = context.getString(R.string.device_function_share_list_fail);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

}
