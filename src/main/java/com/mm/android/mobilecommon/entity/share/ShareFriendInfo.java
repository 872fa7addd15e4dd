/*
 * Holds one shared-to account as a fixed pair of account name and user id. Both are set once in
 * the constructor.
 */
package com.mm.android.mobilecommon.entity.share;

/**
 * One account in the cloud's share answer.
 */
public class ShareFriendInfo {
    private final String account;
    private final String userId;

    public ShareFriendInfo(String account, String userId) {
        this.account = account;
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public String getUserId() {
        return userId;
    }
}
