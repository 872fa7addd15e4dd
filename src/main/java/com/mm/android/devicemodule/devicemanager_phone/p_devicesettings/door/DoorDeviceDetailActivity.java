package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.door;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;

/**
 * Door device details; opened by the settings hub with "type", "id", "ip" and "name", request 200.
 */
public class DoorDeviceDetailActivity extends HubTargetActivity {
}
