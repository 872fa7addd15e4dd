package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

/**
 * About the door station; opened by the settings hub with "devSN".
 */
public class DeviceAboutDoorBellActivity extends HubTargetActivity {
}
