/*
 * Turns each task into an Observable that is subscribed on a worker scheduler and observed on
 * MAIN, and collects every Subscription so that uninit can stop them together. The subscriber
 * ignores emitted values and completion, so results reach callers only through what the task
 * itself does, such as sending a Handler message.
 */
package com.mm.android.mobilecommon.thread;

import android.os.Handler;
import android.os.Looper;

import com.mm.android.mobilecommon.utils.LogUtil;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs each task (an Observable.OnSubscribe) on a worker thread: createThread on a new thread,
 * createThreadWithThreadPool on the shared io pool. What the task emits, and an error it throws,
 * are delivered on the main looper. uninit unsubscribes the tasks still running.
 */
public class RxThread implements IThread {

    /**
     * A Scheduler over the main looper: each action is posted to a Handler there, so the
     * downstream callbacks run on the UI thread in the order they were posted.
     */
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void createThread(Observable.OnSubscribe onSubscribe) {
        start(onSubscribe, Schedulers.newThread());
    }

    public void createThreadWithThreadPool(Observable.OnSubscribe onSubscribe) {
        start(onSubscribe, Schedulers.io());
    }

    @SuppressWarnings("unchecked")
    private void start(Observable.OnSubscribe onSubscribe, Scheduler worker) {
        Subscription subscription = Observable.create(onSubscribe)
                .subscribeOn(worker)
                .observeOn(MAIN)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown by the task ends up here; it is logged and not
                        // rethrown.
                        LogUtil.e("RxThread", "task failed: " + e);
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
        subscriptions.add(subscription);
    }

    public void uninit() {
        // clear unsubscribes every collected task and keeps the composite usable, so new tasks can
        // still be started after uninit.
        subscriptions.clear();
    }
}
