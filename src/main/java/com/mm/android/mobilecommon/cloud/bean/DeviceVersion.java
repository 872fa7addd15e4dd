/*
 * Immutable, serializable record of a device's running firmware version and the upgrade offered
 * for it, with that upgrade's description, download address and build time.
 */
package com.mm.android.mobilecommon.cloud.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A cloud device's firmware: the version it runs and the upgrade the cloud offers, if any.
 */
public class DeviceVersion implements Serializable {
    private final String SWVersion;
    private final String upgradeVersion;
    private final String upgradeDescription;
    private final String upgradeUrl;
    private final Date upgradeBuild;

    public DeviceVersion(String SWVersion, String upgradeVersion, String upgradeDescription, String upgradeUrl, Date upgradeBuild) {
        this.SWVersion = SWVersion;
        this.upgradeVersion = upgradeVersion;
        this.upgradeDescription = upgradeDescription;
        this.upgradeUrl = upgradeUrl;
        this.upgradeBuild = upgradeBuild;
    }

    public boolean isCanBeUpgrade() {
        // Plain string inequality, not an ordering: upgradeVersion "1.10" against SWVersion "1.9"
        // is upgradeable, and so is any upgradeVersion when SWVersion is null; a null
        // upgradeVersion never is.
        return upgradeVersion != null && !upgradeVersion.equals(SWVersion);
    }

    public String getSWVersion() {
        return SWVersion;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public Date getUpgradeBuild() {
        return upgradeBuild;
    }
}
