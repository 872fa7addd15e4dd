/*
 * Drives the siren screen. loadSwitch and setSwitch read and write the on/off value on the channel
 * from the intent, while loadRingName reads the ring names and the current index from channel 0
 * and keeps them as a RingstoneConfig. Each request does its device work in DeviceCall.call and
 * reports through done or failed. The kept ringConfig is shared with the screen through
 * getRingConfig and setRingConfig, so it is null until loadRingName succeeds or the screen sets
 * one.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;

import com.mm.android.business.DeviceBusiness;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.SirenConfigContract;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Siren of the device: its switch ("Siren" of the channel) and the alarm ring ("RingList.device"
 * with the index in "Ring.device", which setRingSound writes) through DeviceBusiness.
 */
public class SirenConfigPresenter extends DeviceCallPresenter<SirenConfigContract.View> implements SirenConfigContract.Presenter {
    private Device device;
    private int channelNum;
    private RingstoneConfig ringConfig;

    public SirenConfigPresenter(SirenConfigContract.View view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        device = (Device) intent.getSerializableExtra("device");
        // Defaults to channel 0 when the intent has no channelNum.
        channelNum = intent.getIntExtra("channelNum", 0);
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public int getChannelNum() {
        return channelNum;
    }

    @Override
    public RingstoneConfig getRingConfig() {
        return ringConfig;
    }

    @Override
    public void setRingConfig(RingstoneConfig config) {
        ringConfig = config;
    }

    @Override
    public void loadSwitch() {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                // The siren switch uses the intent's channel, unlike the ring configs, which
                // always use 0.
                return DeviceBusiness.getInstance().getConfig(device.getIp(), "Siren", channelNum, 15000);
            }

            void done(SirenConfigContract.View view, Object result) {
                view.showSwitch((Boolean) result);
            }

            void failed(SirenConfigContract.View view) {
                view.showSwitchError();
            }
        });
    }

    @Override
    public void setSwitch(final boolean on) {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                return DeviceBusiness.getInstance().setConfig(device.getIp(), "Siren", channelNum, on, 15000);
            }

            void done(SirenConfigContract.View view, Object result) {
                // The view flips its switch only here, after the write returned, rather than
                // taking the value of on.
                view.toggleSwitch();
            }

            void failed(SirenConfigContract.View view) {
                view.showSwitchSetFail();
            }
        });
    }

    @Override
    public void loadRingName() {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                String[] names = (String[]) DeviceBusiness.getInstance().getConfig(device.getIp(), "RingList.device", 0, 15000);
                // Read as an Integer and passed with the names into RingstoneConfig.
                Integer index = (Integer) DeviceBusiness.getInstance().getConfig(device.getIp(), "Ring.device", 0, 15000);
                return new RingstoneConfig(names, index);
            }

            void done(SirenConfigContract.View view, Object result) {
                ringConfig = (RingstoneConfig) result;
                // Looks up the entry at the reported index in the config's list; for example,
                // names [A, B] with index 1 show B.
                view.showRingName(ringConfig.getList().get(ringConfig.getRingIndex()).getName());
            }

            void failed(SirenConfigContract.View view) {
                view.showRingNameLoadFail();
            }
        });
    }
}
