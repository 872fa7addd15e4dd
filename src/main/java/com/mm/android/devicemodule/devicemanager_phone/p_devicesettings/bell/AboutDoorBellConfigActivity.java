package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.bell;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;

/**
 * Doorbell ring page; opened by the settings hub with "deviceEntity".
 */
public class AboutDoorBellConfigActivity extends HubTargetActivity {
}
