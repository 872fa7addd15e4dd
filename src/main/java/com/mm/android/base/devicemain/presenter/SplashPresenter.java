/*
 * A plain Thread reads DeviceManager's devices off the caller's thread and then calls the view
 * back.
 */
package com.mm.android.base.devicemain.presenter;

import com.mm.android.base.devicemain.contract.SplashContract;
import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;

/**
 * Reads the stored devices on a worker thread and hands them to the splash screen. Nothing marks
 * devices to show first, so both lists hold all devices in stored order.
 */
public class SplashPresenter<V extends SplashContract.View> extends BasePresenter<V> implements SplashContract.Presenter {

    public SplashPresenter(V view) {
        super(view);
    }

    @Override
    public void loadDevices(DeviceConstantHelper.DeviceType type) {
        new Thread() {
            @Override
            public void run() {
                // Both lists are new copies, so the view may change either one without touching
                // the other or DeviceManager's list.
                ArrayList<Device> originalDevices = new ArrayList<>(DeviceManager.instance().getAllDevices());
                ArrayList<Device> topDevices = new ArrayList<>(originalDevices);
                // get() returns null once the view is gone, and the result is then dropped. The
                // callback runs on this worker thread, so the view must move its UI work to the
                // main thread itself.
                V view = mView.get();
                if (view != null) {
                    view.onDevicesLoaded(topDevices, originalDevices);
                }
            }
        }.start();
    }
}
