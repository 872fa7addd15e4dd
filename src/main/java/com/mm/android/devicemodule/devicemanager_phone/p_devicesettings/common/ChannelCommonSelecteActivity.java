package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;

/**
 * Channel picker; opened by the settings hub with "showMode" and "device".
 */
public class ChannelCommonSelecteActivity extends HubTargetActivity {
}
