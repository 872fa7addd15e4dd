package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;

/**
 * Cloud device time zone; opened by the settings hub with "deviceEntity" and "type".
 */
public class CloudDeviceTimeZoneActivity extends HubTargetActivity {
}
