/*
 * Implements IBaseView for BaseActivity subclasses. Presenters reach the screen only through these
 * methods, which forward to BaseActivity's toast and progress-dialog helpers; the dialog calls are
 * posted to the UI thread.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Screen with a presenter. onCreate calls initLayout, initView, initPresenter and initData in
 * that order, so initData may use both the views and mPresenter. The toast and progress calls
 * may come from worker threads.
 */
public abstract class BaseMvpActivity<T extends IBasePresenter> extends BaseActivity implements IBaseView {

    /**
     * Set by the subclass in initPresenter, and null before that step of onCreate.
     */
    protected T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
        initPresenter();
        // initData runs last so it can use both the views and mPresenter; moving it before
        // initPresenter would give it a null presenter.
        initData();
    }

    protected abstract void initLayout();

    protected abstract void initView();

    protected abstract void initPresenter();

    protected abstract void initData();

    @Override
    public void showProgressDialog(final int msgId, final boolean cancel) {
        // Posted so that a presenter on a worker thread can call it; the finishing check runs when
        // the post executes, not when the dialog was requested.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // The qualified super call reaches BaseActivity's dialog rather than this
                    // override, so it does not post again.
                    BaseMvpActivity.super.showProgressDialog(msgId, cancel);
                }
            }
        });
    }

    @Override
    public void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted like the show call, so a hide requested after a show runs after it on the
                // UI thread.
                hindProgressDialog();
            }
        });
    }

    @Override
    public void showToastInfo(int msgId) {
        showToast(msgId);
    }

    @Override
    public void showToastInfo(String msg) {
        showToast(msg);
    }

    @Override
    public void showToastInfo(int msgId, int errorCode) {
        showToast(msgId, errorCode);
    }

    @Override
    public void showToastInfo(String msg, int errorCode) {
        showToast(msg, errorCode);
    }

    @Override
    public Context getContextInfo() {
        return this;
    }

    @Override
    public boolean isViewActive() {
        // False once finish has been called or the activity is destroyed.
        return !isFinishing() && !isDestroyed();
    }
}
