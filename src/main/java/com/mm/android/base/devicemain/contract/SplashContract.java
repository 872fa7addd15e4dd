/*
 * Pairs the splash screen's presenter and view: the presenter is asked to load devices of a type,
 * and the view receives two lists, the devices to show first and the full stored list.
 */
package com.mm.android.base.devicemain.contract;

import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

/**
 * The splash screen loads the stored devices before it hands over to the main screen.
 */
public interface SplashContract {
    interface Presenter extends IBasePresenter {
        /**
         * The device type to load; the result comes back through View.onDevicesLoaded.
         */
        void loadDevices(DeviceConstantHelper.DeviceType type);
    }

    interface View extends IBaseView {
        void onDevicesLoaded(List<Device> topDevices, List<Device> originalDevices);
    }
}
