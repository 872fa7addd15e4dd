/*
 * Two settings share the screen. The switch goes loadSwitch, then showSwitch or showSwitchError,
 * then setSwitch, answered by toggleSwitch or showSwitchSetFail. The ring name loads into
 * showRingName or showRingNameLoadFail, while the ring itself is read and set as a
 * RingstoneConfig.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * Siren of a device channel: its switch and the alarm ring it plays.
 */
public interface SirenConfigContract {

    interface Presenter extends IBasePresenter {
        void loadSwitch();
        void setSwitch(boolean on);
        void loadRingName();
        RingstoneConfig getRingConfig();
        void setRingConfig(RingstoneConfig config);
        int getChannelNum();
        Device getDevice();
    }

    interface View extends IBaseView {
        void showSwitch(boolean isChecked);
        void showSwitchError();
        void toggleSwitch();
        void showSwitchSetFail();
        void showRingNameLoadFail();
        void showRingName(String ringName);
    }
}
