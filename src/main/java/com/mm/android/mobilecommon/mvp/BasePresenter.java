/*
 * Keeps the view in a WeakReference, so mView.get() returns null once the screen is collected and
 * subclasses must check it before each use.
 */
package com.mm.android.mobilecommon.mvp;

import java.lang.ref.WeakReference;

/**
 * Presenter base that holds its view weakly, so a closed screen is not kept alive by work still
 * running for it.
 */
public class BasePresenter<T extends IBaseView> implements IBasePresenter {

    protected WeakReference<T> mView;

    public BasePresenter(T view) {
        mView = new WeakReference<>(view);
    }
}
