/*
 * Keeps each user field as its own string in one private preferences file and rereads it on every
 * call, with no cache. login replaces all six fields in one edit, so they change together.
 */
package com.mm.android.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.core.provider.IUserProvider;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.provider.AppSessionManager;

/**
 * The signed-in cloud user, kept in the "user_session" preferences so it survives a restart.
 * No user: empty name, id and token.
 */
public class UserProvider implements IUserProvider {
    @Override
    public void init(Context context) {
    }

    private static SharedPreferences prefs() {
        // Relies on AppSessionManager.init having run, which PhoneApplication.onCreate does first.
        return AppSessionManager.appService().getContext().getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    @Override
    public void login(String username, String userId, String token, String nickName, String email, String headIconUrl) {
        prefs().edit().putString("username", username).putString("userId", userId).putString("token", token)
                .putString("nickName", nickName).putString("email", email).putString("headIconUrl", headIconUrl).apply();
    }

    @Override
    public String getUserFolder() {
        // The folder name is the username itself, so with no user it is "".
        return getUsername();
    }

    @Override
    public String getUsername() {
        return prefs().getString("username", "");
    }

    @Override
    public String getUserId() {
        return prefs().getString("userId", "");
    }

    @Override
    public String token() {
        return prefs().getString("token", "");
    }

    @Override
    public UniUserInfo getUserInfo() {
        // Key names here must match the ones login writes; a missing key reads as "".
        UniUserInfo info = new UniUserInfo();
        info.setNickName(prefs().getString("nickName", ""));
        info.setEmail(prefs().getString("email", ""));
        info.setHeadIconUrl(prefs().getString("headIconUrl", ""));
        return info;
    }

    @Override
    public void setHeadIconUrl(String url) {
        // Changes only the image URL and leaves the rest of the session as it is.
        prefs().edit().putString("headIconUrl", url).apply();
    }
}
