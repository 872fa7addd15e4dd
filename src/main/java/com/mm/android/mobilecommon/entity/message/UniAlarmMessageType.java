/*
 * The constants are matched by name, so renaming one changes what matches.
 */
package com.mm.android.mobilecommon.entity.message;

/**
 * Alarm message types the app reads by name from push messages.
 */
public enum UniAlarmMessageType {
    accessUpgradeSuccess,
    upgradeSuccess
}
