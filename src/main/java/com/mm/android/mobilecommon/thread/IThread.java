/*
 * Implemented by RxThread, whose createThread runs the task on a new thread.
 */
package com.mm.android.mobilecommon.thread;

import rx.Observable;

/**
 * Runs a task off the main thread.
 */
public interface IThread {

    void createThread(Observable.OnSubscribe onSubscribe);
}
