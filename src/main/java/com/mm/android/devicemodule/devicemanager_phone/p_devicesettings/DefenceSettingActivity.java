package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

/**
 * Defence areas; opened by the settings hub with "device".
 */
public class DefenceSettingActivity extends HubTargetActivity {
}
