/*
 * The presenter gets the wanted on or off state and answers by calling showMsgReceiveState with
 * the state to show.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * Switches message (alarm) notifications of a cloud device channel on or off.
 */
public interface MsgReceiveContract {

    interface Presenter extends IBasePresenter {
        void switchMsgReceive(boolean on);
    }

    interface View extends IBaseView {
        void showMsgReceiveState(boolean on);
    }
}
