/*
 * Keeps the searchlight's mode list, its duration list and their selected positions in fields that
 * the screen reads through the getters. Each load does two reads in DeviceCall.call and packs them
 * into an Object array, and done then rebuilds the field map from it. The set methods look up the
 * value to send by position in those maps, so a load must succeed before its matching set.
 * dispatchIntentData must run first, since every call reads the device's IP.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;

import com.mm.android.business.DeviceBusiness;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.SearchlightContract;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.TreeMap;

/**
 * Reads and writes the searchlight configs of the device (mode, light duration, schedule) through
 * DeviceBusiness; each result reaches the view on the main thread.
 */
public class SearchlightPresenter<T extends SearchlightContract.ViewCallback> extends DeviceCallPresenter<T> implements SearchlightContract.Presenter {
    private Device device;
    /**
     * Filled by loadMode: maps each position to a mode name and keeps the position of the mode the
     * device reports.
     */
    private final SearchlightContract.ModeInfo modeInfo = new SearchlightContract.ModeInfo();
    /**
     * Maps each position to a duration as text and is rebuilt by loadLightTime; the TreeMap keeps
     * positions in ascending order.
     */
    private final TreeMap<Integer, String> lightTimeMap = new TreeMap<>();
    /**
     * Position of the device's current duration; it keeps its earlier value (0 at start) when no
     * option matches.
     */
    private int lightTimeIndex;

    public SearchlightPresenter(T view) {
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
    public SearchlightContract.ModeInfo getModeInfo() {
        return modeInfo;
    }

    @Override
    public TreeMap<Integer, String> getLightTimeMap() {
        return lightTimeMap;
    }

    @Override
    public int getLightTimeIndex() {
        return lightTimeIndex;
    }

    @Override
    public void loadMode() {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                // The supported list is read before the current mode, and the pair comes back as
                // {mode, modes}.
                String[] modes = (String[]) DeviceBusiness.getInstance().getConfig(device.getIp(), "LightModeSupport", 0, 15000);
                return new Object[]{DeviceBusiness.getInstance().getConfig(device.getIp(), "LightMode", 0, 15000), modes};
            }

            void done(T view, Object result) {
                String mode = (String) ((Object[]) result)[0];
                String[] modes = (String[]) ((Object[]) result)[1];
                // Cleared so entries from an earlier load don't remain when the device now reports
                // fewer modes; the index is set only on a name match.
                modeInfo.getResponseMap().clear();
                for (int i = 0; i < modes.length; i++) {
                    modeInfo.getResponseMap().put(i, modes[i]);
                    if (modes[i].equals(mode)) {
                        modeInfo.setIndex(i);
                    }
                }
                view.showMode(mode);
            }

            void failed(T view) {
                view.showModeLoadFailure();
            }
        });
    }

    @Override
    public void setMode(final int index) {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                // Sends the mode name at index, so loadMode must have filled the map; an index
                // with no entry sends null.
                return DeviceBusiness.getInstance().setConfig(device.getIp(), "LightMode", 0, modeInfo.getResponseMap().get(index), 15000);
            }

            void done(T view, Object result) {
                view.onModeSet(index);
            }

            void failed(T view) {
                view.showModeSetFailure();
            }
        });
    }

    /**
     * The picker lists the durations the device supports, in minutes.
     */
    @Override
    public void loadLightTime() {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                int[] options = (int[]) DeviceBusiness.getInstance().getConfig(device.getIp(), "LightDurationSupport", 0, 15000);
                return new Object[]{DeviceBusiness.getInstance().getConfig(device.getIp(), "LightDuration", 0, 15000), options};
            }

            void done(T view, Object result) {
                // For example, options [5, 10, 30] with a duration of 10 give the map {0:"5",
                // 1:"10", 2:"30"} and index 1.
                int minutes = (Integer) ((Object[]) result)[0];
                int[] options = (int[]) ((Object[]) result)[1];
                lightTimeMap.clear();
                for (int i = 0; i < options.length; i++) {
                    lightTimeMap.put(i, String.valueOf(options[i]));
                    if (options[i] == minutes) {
                        lightTimeIndex = i;
                    }
                }
                view.showLightTime(lightTimeIndex, lightTimeMap);
            }

            void failed(T view) {
                view.showLightTimeLoadFailure();
            }
        });
    }

    @Override
    public void setLightTime(final int index) {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                // The stored text is parsed back to a number, so setLightTime(2) with the map
                // above writes 30.
                return DeviceBusiness.getInstance().setConfig(device.getIp(), "LightDuration", 0, Integer.valueOf(lightTimeMap.get(index)), 15000);
            }

            void done(T view, Object result) {
                // The index changes only after the write returned, so a failed write keeps the old
                // selection.
                lightTimeIndex = index;
                view.onLightTimeSet(index);
            }

            void failed(T view) {
                view.showLightTimeSetFailure();
            }
        });
    }

    /**
     * Opens the schedule only when channel 0 has rules to show.
     */
    @Override
    public void loadSchedule() {
        request(new DeviceCall() {
            Object call() throws BusinessException {
                // Reads the time sections, and done passes the result to the view together with
                // the device IP.
                return DeviceBusiness.getInstance().getLightTimeSection(device.getIp(), 15000);
            }

            void done(T view, Object result) {
                view.openScheduleShow((LightTimeSectionInfo) result, device.getIp());
            }

            void failed(T view) {
                view.showToastInfo(R.string.device_function_common_load_fail);
            }
        });
    }
}
