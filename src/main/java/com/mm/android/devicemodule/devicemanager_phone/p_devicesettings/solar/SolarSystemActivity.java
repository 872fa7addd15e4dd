package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.solar;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;

/**
 * Solar system (other parameters); opened by the settings hub with "getsolarsystem", request 208.
 */
public class SolarSystemActivity extends HubTargetActivity {
}
