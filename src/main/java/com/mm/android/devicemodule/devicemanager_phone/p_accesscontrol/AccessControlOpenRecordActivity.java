package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;

/**
 * Door open records; opened by the settings hub with "device".
 */
public class AccessControlOpenRecordActivity extends HubTargetActivity {
}
