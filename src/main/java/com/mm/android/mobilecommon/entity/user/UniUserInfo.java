/*
 * Holds the nickname, email and head icon URL of the signed-in account. Each starts as an empty
 * string rather than null, so a new instance can be read before it is filled, though the setters
 * can still store null.
 */
package com.mm.android.mobilecommon.entity.user;

import java.io.Serializable;

/**
 * The signed-in account's profile.
 */
public class UniUserInfo implements Serializable {
    private String nickName = "";
    private String email = "";
    private String headIconUrl = "";

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }
}
