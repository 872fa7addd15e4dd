/*
 * Switch and brightness load separately: loadSwitch answers with showSwitch or showSwitchError,
 * loadValue with showValue or showValueLoadFail. setSwitch is answered by toggleSwitch or
 * showSwitchSetFail, and getValue gives the brightness the presenter keeps.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * White light of a device: its switch and its brightness (0-100).
 */
public interface WhitelightConfigContract {

    interface Presenter extends IBasePresenter {
        void loadValue();
        void loadSwitch();
        void setSwitch(boolean on);
        int getValue();
        void setValue(int value);
        Device getDevice();
    }

    interface View extends IBaseView {
        void showSwitch(boolean isChecked);
        void showSwitchError();
        void toggleSwitch();
        void showSwitchSetFail();
        void showValueLoadFail();
        void showValue(int value);
    }
}
