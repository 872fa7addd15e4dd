/*
 * Wraps the list of share entries. getShareCount() is just the list's size, so the list passed in
 * must not be null, or that call throws NullPointerException.
 */
package com.mm.android.mobilecommon.entity.share;

import java.util.List;

/**
 * The cloud's answer to "whom is this device shared with".
 */
public class DeviceShareInfo {
    private final List<ShareFriendInfo> shareFriendInfolist;

    public DeviceShareInfo(List<ShareFriendInfo> shareFriendInfolist) {
        this.shareFriendInfolist = shareFriendInfolist;
    }

    public int getShareCount() {
        return shareFriendInfolist.size();
    }

    public List<ShareFriendInfo> getShareFriendInfolist() {
        return shareFriendInfolist;
    }
}
