/*
 * loadRings answers through showRings; saveRing takes an index, which points into the list last
 * shown, and closePage ends the screen.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

/**
 * The rings a door bell plays: list them and save the chosen one.
 */
public interface RingSoundContract {

    interface Presenter extends IBasePresenter {
        void loadRings();
        void saveRing(int index);
    }

    interface View extends IBaseView {
        void closePage();
        void showRings(List<RingsInfo> rings);
    }
}
