package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmout;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;

/**
 * Remote alarm outputs; opened by the settings hub with "alarmout_channel" and the mode extras, request 101.
 */
public class AlarmOutActivity extends HubTargetActivity {
}
