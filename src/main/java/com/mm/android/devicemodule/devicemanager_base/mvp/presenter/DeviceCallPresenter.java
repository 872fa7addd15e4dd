/*
 * Subclasses wrap each device operation in a DeviceCall and pass it to request. request builds a
 * main-looper handler, starts a fresh RxThread and turns the call's return value into a message.
 * The view comes from mView in BasePresenter and is read again on delivery, so a result is dropped
 * once the view is gone or inactive.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;

/**
 * Presenter whose work is blocking device calls: each runs on a worker and reports to the view
 * on the main thread.
 */
public abstract class DeviceCallPresenter<T extends IBaseView> extends BasePresenter<T> {

    public DeviceCallPresenter(T view) {
        super(view);
    }

    /**
     * call runs on a worker; a null result or a BusinessException ends in failed, anything else
     * in done, both on the main thread and only while the view is active.
     */
    protected abstract class DeviceCall {
        abstract Object call() throws BusinessException;

        abstract void done(T view, Object result);

        abstract void failed(T view);
    }

    /**
     * Each request gets its own handler and RxThread, so two requests run independently and their
     * results may arrive in either order.
     */
    protected void request(final DeviceCall deviceCall) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                T view = mView.get();
                // A view that has been collected or is no longer active receives neither done nor
                // failed, so any progress dialog it opened is left to the view itself.
                if (view == null || !view.isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    deviceCall.done(view, msg.obj);
                } else {
                    deviceCall.failed(view);
                }
            }
        };
        new RxThread().createThread(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                Object result = deviceCall.call();
                // A null result is sent with the same code used for business errors, so failed
                // cannot tell an empty answer from a thrown exception.
                getHander().obtainMessage(result == null ? MSG_BUSINESS_ERROR : 1, result).sendToTarget();
            }
        });
    }
}
