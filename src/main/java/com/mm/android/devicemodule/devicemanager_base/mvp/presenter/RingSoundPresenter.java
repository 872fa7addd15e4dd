/*
 * Loads the door bell ring names with the current ring and saves a chosen ring, both through
 * DeviceCallPresenter.request. Each DeviceCall does its device work in call, and request hands the
 * result to done or failed. dispatchIntentData stores the serial that both calls need, so it must
 * run first.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;

import com.mm.android.business.DeviceBusiness;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.RingSoundContract;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.provider.AppSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Door bell rings of the device ("RingList.bell", the playing one in "Ring.bell"); saving goes
 * through the device service's setRingSound.
 */
public class RingSoundPresenter<T extends RingSoundContract.View> extends DeviceCallPresenter<T> implements RingSoundContract.Presenter {
    private String deviceSn;

    public RingSoundPresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        // Must run before loadRings or saveRing, which both read deviceSn.
        deviceSn = intent.getStringExtra("devSN");
    }

    @Override
    public void loadRings() {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                // Both configs are read for channel 0 in one call; the names come back as a String
                // array and the current ring as an Integer index.
                String[] names = (String[]) DeviceBusiness.getInstance().getConfig(deviceSn, "RingList.bell", 0, 15000);
                int current = (Integer) DeviceBusiness.getInstance().getConfig(deviceSn, "Ring.bell", 0, 15000);
                List<RingsInfo> rings = new ArrayList<>();
                // Each ring keeps its array position as its id, and only the one equal to current
                // is marked. For example, names [A, B, C] with current 1 mark only B, and a
                // current outside 0..2 marks none.
                for (int i = 0; i < names.length; i++) {
                    rings.add(new RingsInfo(i, names[i], i == current));
                }
                return rings;
            }

            @SuppressWarnings("unchecked")
            void done(T view, Object result) {
                view.showRings((List<RingsInfo>) result);
            }

            void failed(T view) {
                view.showToastInfo(R.string.device_function_common_load_fail);
            }
        });
    }

    @Override
    public void saveRing(final int index) {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                // Writes the chosen index for channel "0" and ring type "bell"; a false answer
                // becomes null instead of a Boolean false.
                return AppSessionManager.getInstance().setRingSound(deviceSn, "0", index, "bell", 15000) ? true : null;
            }

            void done(T view, Object result) {
                // The page closes only after the save call returned.
                view.closePage();
            }

            void failed(T view) {
                view.showToastInfo(R.string.device_function_ring_save_fail);
            }
        });
    }
}
