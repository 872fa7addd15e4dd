/*
 * Adds only toast(msgId), a short form of BaseActivity's showToast; everything else comes from
 * BaseMvpActivity.
 */
package com.mm.android.mobilecommon.mvp;

/**
 * BaseMvpActivity for screens that also host fragments and dialog fragments.
 */
public abstract class BaseMvpFragmentActivity<T extends IBasePresenter> extends BaseMvpActivity<T> {

    protected void toast(int msgId) {
        showToast(msgId);
    }
}
