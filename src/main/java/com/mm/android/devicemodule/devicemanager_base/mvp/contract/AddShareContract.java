/*
 * Pairs a presenter that takes the account to add with a view that gets back a result code, that
 * account and a user id, or is told to close.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * Adds an account to the accounts a cloud device is shared with.
 */
public interface AddShareContract {

    interface Presenter extends IBasePresenter {
        void addShare(String account, Context context);
    }

    interface View extends IBaseView {
        void closePage();
        void returnShareResult(int resultCode, String account, String userId);
    }
}
