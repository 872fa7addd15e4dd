/*
 * Gathers a device's alarm output states for four modes in one object. Each mode has a has-flag, a
 * result code and its states. Only switch mode has a setter here, which fills its flag, result and
 * array together. The other modes keep their defaults: flag false, result -1 and an empty list or
 * array.
 */
package com.mm.android.mobilecommon.entity.alarmbox;

import java.util.ArrayList;

/**
 * A device's remote alarm outputs as read for the settings hub, by mode: switch mode (on/off per
 * output), three mode (trigger mode per output), alarm box outputs and alarm light outputs. Each
 * mode has a flag telling whether the device has it and the result of reading it (0 = read).
 */
public class AllAlarmOutInfo {

    /** One output in switch mode. */
    public static class AlarmCtrl {
        public int index;
        public int state;

        public AlarmCtrl(int index, int state) {
            this.index = index;
            this.state = state;
        }
    }

    /** One output in three mode. */
    public static class AlarmTriggerMode {
        public int index;
        public int mode;
    }

    private boolean hasSwithMode;
    /**
     * The -1 default lets a caller tell a mode that was never read from a read result, since 0
     * means read.
     */
    private int swithModeResult = -1;
    /**
     * Starts as an empty array rather than null, so callers can loop over getAlarmCtrol() before
     * setSwithMode has run.
     */
    private AlarmCtrl[] alarmCtrol = new AlarmCtrl[0];
    private boolean hasThreeMode;
    private int threeModeResult = -1;
    private AlarmTriggerMode[] alarmTriggerMode = new AlarmTriggerMode[0];
    private boolean hasAlarmboxMode;
    private int alarmboxModeResult = -1;
    /**
     * These lists are created empty and handed out by reference, so a caller that adds to them
     * changes this object.
     */
    private ArrayList<Integer> exAlarmOutputStates = new ArrayList<>();
    private boolean hasAlarmLightMode;
    private int alarmLightModeResult = -1;
    private ArrayList<Integer> alarmLightOutStates = new ArrayList<>();

    /**
     * Sets the flag to true whatever the result is. Check getSwithModeResult() for 0 as well as
     * isHasSwithMode() before trusting the array. The array is kept by reference.
     */
    public void setSwithMode(int result, AlarmCtrl[] alarmCtrol) {
        this.hasSwithMode = true;
        this.swithModeResult = result;
        this.alarmCtrol = alarmCtrol;
    }

    public boolean isHasSwithMode() {
        return hasSwithMode;
    }

    public int getSwithModeResult() {
        return swithModeResult;
    }

    public AlarmCtrl[] getAlarmCtrol() {
        return alarmCtrol;
    }

    public boolean isHasThreeMode() {
        return hasThreeMode;
    }

    public int getThreeModeResult() {
        return threeModeResult;
    }

    public AlarmTriggerMode[] getAlarmTriggerMode() {
        return alarmTriggerMode;
    }

    public boolean isHasAlarmboxMode() {
        return hasAlarmboxMode;
    }

    public int getAlarmboxModeResult() {
        return alarmboxModeResult;
    }

    public ArrayList<Integer> getExAlarmOutputStates() {
        return exAlarmOutputStates;
    }

    public boolean isHasAlarmLightMode() {
        return hasAlarmLightMode;
    }

    public int getAlarmLightModeResult() {
        return alarmLightModeResult;
    }

    public ArrayList<Integer> getAlarmLightOutStates() {
        return alarmLightOutStates;
    }
}
