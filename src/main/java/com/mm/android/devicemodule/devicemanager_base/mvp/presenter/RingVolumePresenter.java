/*
 * Loads and saves the ring volume through DeviceCallPresenter.request, with each DeviceCall doing
 * its device work in call and reporting through done or failed. dispatchIntentData stores the
 * serial that both calls read, so it must run first.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;

import com.mm.android.business.DeviceBusiness;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.RingVolumeContract;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Ring volume of the device ("RingVolume") through DeviceBusiness.
 */
public class RingVolumePresenter<T extends RingVolumeContract.View> extends DeviceCallPresenter<T> implements RingVolumeContract.Presenter {
    private String deviceSn;

    public RingVolumePresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceSn = intent.getStringExtra("devSN");
    }

    @Override
    public void loadVolume() {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                // The raw config value is returned unchanged and is cast to Integer only in done.
                return DeviceBusiness.getInstance().getConfig(deviceSn, "RingVolume", 0, 15000);
            }

            void done(T view, Object result) {
                view.setVolume((Integer) result);
            }

            void failed(T view) {
                view.showToastInfo(R.string.device_function_common_load_fail);
            }
        });
    }

    @Override
    public void saveVolume(final int volume) {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                // Writes the volume on channel 0, and the setConfig result is returned as the
                // call's result.
                return DeviceBusiness.getInstance().setConfig(deviceSn, "RingVolume", 0, volume, 15000);
            }

            void done(T view, Object result) {
                // The page closes only after the write returned.
                view.closePage();
            }

            void failed(T view) {
                view.showToastInfo(R.string.device_function_ring_save_fail);
            }
        });
    }
}
