/*
 * The view's setVolume receives the loaded level and saveVolume sends the chosen one; closePage
 * ends the screen.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * The ring volume of a door bell (0, 60, 80 or 100).
 */
public interface RingVolumeContract {

    interface Presenter extends IBasePresenter {
        void loadVolume();
        void saveVolume(int volume);
    }

    interface View extends IBaseView {
        void closePage();
        void setVolume(int volume);
    }
}
