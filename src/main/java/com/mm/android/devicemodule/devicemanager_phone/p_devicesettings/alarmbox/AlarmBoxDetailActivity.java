package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;

/**
 * Alarm box details; opened by the settings hub with "name", "sn", "id", "type", "action" (and "deviceType", "flag" for type 3), request 200.
 */
public class AlarmBoxDetailActivity extends HubTargetActivity {
}
