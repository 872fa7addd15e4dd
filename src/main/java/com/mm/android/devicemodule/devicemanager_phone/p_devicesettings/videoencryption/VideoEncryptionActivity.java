package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;

/**
 * Video encryption; opened by the settings hub with "device", request 203.
 */
public class VideoEncryptionActivity extends HubTargetActivity {
}
