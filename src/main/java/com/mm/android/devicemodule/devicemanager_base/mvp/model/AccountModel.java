/*
 * Declares account operations: login, registration by unique ID and captcha, and info update each
 * take a Handler, while getUserInfo returns the current user directly.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;

public interface AccountModel {
    void login(String account, String password, Handler handler);
    void registerAccount(String uniqueID, String captcha, Handler handler);
    void updateAccountInfo(UniAccountUniversalInfo info, Handler handler);
    UniUserInfo getUserInfo();
}
