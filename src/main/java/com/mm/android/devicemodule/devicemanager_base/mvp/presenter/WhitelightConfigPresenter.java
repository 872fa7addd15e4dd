/*
 * Holds the white light screen's brightness in value and runs the brightness read and the switch
 * read and write through DeviceCallPresenter.request, each on channel 0 of the device from the
 * intent. loadValue copies the device's brightness into value before showing it, and the screen
 * may overwrite that through setValue. Nothing in this class writes value to the device.
 * dispatchIntentData must run first, since every call reads the device's IP.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;

import com.mm.android.business.DeviceBusiness;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.WhitelightConfigContract;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * White light of the device: its switch ("WhiteLight") and brightness ("bright", 0-100) through
 * DeviceBusiness.
 */
public class WhitelightConfigPresenter extends DeviceCallPresenter<WhitelightConfigContract.View> implements WhitelightConfigContract.Presenter {
    private Device device;
    /**
     * Last brightness loaded or set by the screen; 0 until either happens.
     */
    private int value;

    public WhitelightConfigPresenter(WhitelightConfigContract.View view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        device = (Device) intent.getSerializableExtra("device");
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void loadValue() {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                return DeviceBusiness.getInstance().getConfig(device.getIp(), "bright", 0, 15000);
            }

            void done(WhitelightConfigContract.View view, Object result) {
                // Stored before showing, so getValue matches what the view shows.
                value = (Integer) result;
                view.showValue(value);
            }

            void failed(WhitelightConfigContract.View view) {
                view.showValueLoadFail();
            }
        });
    }

    @Override
    public void loadSwitch() {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                return DeviceBusiness.getInstance().getConfig(device.getIp(), "WhiteLight", 0, 15000);
            }

            void done(WhitelightConfigContract.View view, Object result) {
                // The raw config value is cast to Boolean only here.
                view.showSwitch((Boolean) result);
            }

            void failed(WhitelightConfigContract.View view) {
                view.showSwitchError();
            }
        });
    }

    @Override
    public void setSwitch(final boolean on) {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                return DeviceBusiness.getInstance().setConfig(device.getIp(), "WhiteLight", 0, on, 15000);
            }

            void done(WhitelightConfigContract.View view, Object result) {
                // The view's switch is flipped only after the write returned, rather than set from
                // on.
                view.toggleSwitch();
            }

            void failed(WhitelightConfigContract.View view) {
                view.showSwitchSetFail();
            }
        });
    }
}
