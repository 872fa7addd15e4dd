/*
 * modifyChannelName takes no argument: the presenter reads the new name through getChannelName,
 * shows the current one with showChannelName and reports success through onModifySuccess.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * Renames one channel of a device, in the cloud or on the device itself.
 */
public interface ModifyChannelNameContract {

    interface ModifyChannelNamePresenter extends IBasePresenter {
        void modifyChannelName();
    }

    interface ModifyChannelNameView extends IBaseView {
        void showChannelName(String name);
        String getChannelName();
        void onModifySuccess();
    }
}
