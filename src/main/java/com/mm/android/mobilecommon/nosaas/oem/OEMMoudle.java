/*
 * Fixed build switches read through one eager singleton. Every method returns a constant, so each
 * feature these methods guard is on or off for the whole build, and changing a feature means
 * changing the value returned here. Both push ids are final fields that are read and never
 * changed.
 */
package com.mm.android.mobilecommon.nosaas.oem;

/**
 * The settings of this build of the app (which account and push features it has).
 */
public class OEMMoudle {

    private static final OEMMoudle INSTANCE = new OEMMoudle();

    /** Push sender ids; the push service stand-in accepts any non-empty id. */
    private final String senderID = "gdmss-push-sender";
    private final String huaweiID = "gdmss-push-huawei";

    private OEMMoudle() {
    }

    public static OEMMoudle instance() {
        return INSTANCE;
    }

    /** This build signs in to a cloud account. */
    public boolean isNeedCloudAccount() {
        return true;
    }

    /** This is the standard build, not a customer's custom one. */
    public boolean isCustomVersion() {
        return false;
    }

    /** Local device edits are copied to the cloud account. */
    public boolean isNeedSynchronize() {
        return true;
    }

    public String getSenderID() {
        return senderID;
    }

    public String getHuaweiID() {
        return huaweiID;
    }
}
