package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;

/**
 * Edit a cloud device; opened by the settings hub with "device" (DeviceEntity), request 200.
 */
public class CloudDeviceEditActivity extends HubTargetActivity {
}
