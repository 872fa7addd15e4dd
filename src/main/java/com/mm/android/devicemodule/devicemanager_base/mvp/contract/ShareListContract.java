/*
 * getShareList answers through showShareList; getShareUsers gives the shared accounts as strings,
 * and cancelShare takes one entity from the list. sendLoginOut is the view hook the presenter
 * calls to ask for logout, and release ends the presenter's use.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts a cloud device is shared with, and cancelling one of them.
 */
public interface ShareListContract {

    interface ShareListPresenter extends IBasePresenter {
        void getShareList();
        Device getDevice();
        ArrayList<String> getShareUsers();
        void cancelShare(SharedAccountEntity account);
        void release();
    }

    interface ShareListView extends IBaseView {
        void showShareList(List<SharedAccountEntity> shareList);
        void sendLoginOut();
    }
}
