/*
 * Each setting runs load, then show or fail, then set, then confirm or fail. The presenter loads
 * and sets, and the view gets either the value with its index or a failure call. Mode and light
 * time are chosen by index into TreeMaps the presenter keeps, and loadSchedule ends in
 * openScheduleShow with the schedule and the device serial.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.TreeMap;

/**
 * Searchlight settings of a device: the light mode, the light duration of motion activation and
 * the light schedule.
 */
public interface SearchlightContract {

    interface Presenter extends IBasePresenter {
        void loadMode();
        ModeInfo getModeInfo();
        void setMode(int index);
        void loadLightTime();
        TreeMap<Integer, String> getLightTimeMap();
        int getLightTimeIndex();
        void setLightTime(int index);
        void loadSchedule();
        Device getDevice();
    }

    interface ViewCallback extends IBaseView {
        void showMode(String value);
        void showModeLoadFailure();
        void onModeSet(int index);
        void showModeSetFailure();
        void showLightTime(int index, TreeMap<Integer, String> lightTimeList);
        void showLightTimeLoadFailure();
        void onLightTimeSet(int index);
        void showLightTimeSetFailure();
        void openScheduleShow(LightTimeSectionInfo sectionInfo, String mDevSn);
    }

    /**
     * The modes the device supports (keys 0..n-1) and the index of the current one.
     */
    class ModeInfo {
        /**
         * TreeMap keeps its keys sorted, so iterating lists the modes in index order.
         */
        private final TreeMap<Integer, String> responseMap = new TreeMap<>();
        /**
         * Starts at 0 until setIndex runs, so an unset index reads as the first mode.
         */
        private int index;

        public TreeMap<Integer, String> getResponseMap() {
            // Returns the map itself, so callers fill and read the same instance.
            return responseMap;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
