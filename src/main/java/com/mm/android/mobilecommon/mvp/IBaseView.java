/*
 * Everything a presenter may call on its screen: a progress dialog, four toast variants, a Context
 * and a liveness check. isViewActive lets a presenter skip updates to a screen that is closing.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Context;

/**
 * Base of the contracts' views: what every presenter may ask of its screen. BaseMvpActivity
 * implements all of it; each call is safe from a worker thread.
 */
public interface IBaseView {

    void showProgressDialog(int msgId, boolean cancel);

    void hideProgressDialog();

    void showToastInfo(int msgId);

    void showToastInfo(String msg);

    void showToastInfo(int msgId, int errorCode);

    void showToastInfo(String msg, int errorCode);

    Context getContextInfo();

    boolean isViewActive();
}
