/*
 * Adapts a doTask body to RxThread. call runs doTask on the worker thread, turns a
 * BusinessException into a handler message, and then completes the stream. The main thread
 * receives only that completion, because RxThread's subscriber ignores values.
 */
package com.mm.android.mobilecommon.thread;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;

import rx.Observable;
import rx.Subscriber;

/**
 * A task for RxThread. doTask runs on the worker and itself sends its result to the handler
 * (what 1 by convention). A BusinessException from doTask is replied as message what
 * MSG_BUSINESS_ERROR with the error code in arg1 and the description in obj.
 */
public abstract class BaseRxOnSubscribe implements Observable.OnSubscribe<Object> {

    public static final int MSG_BUSINESS_ERROR = 2;

    private final Handler mHandler;

    public BaseRxOnSubscribe(Handler handler) {
        mHandler = handler;
    }

    public Handler getHander() {
        return mHandler;
    }

    public abstract void doTask() throws BusinessException;

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        try {
            doTask();
        } catch (BusinessException e) {
            // With no handler, the BusinessException is dropped without any message.
            if (mHandler != null) {
                mHandler.obtainMessage(MSG_BUSINESS_ERROR, e.errorCode, 0, e.errorDescription).sendToTarget();
            }
        }
        // Reached after a success or a BusinessException; any other exception leaves call before
        // this line, so the stream never completes normally.
        subscriber.onCompleted();
    }
}
