/*
 * Contract a build implements for account work: third-party sign-in and its cache, policy pages,
 * the encryption permission and per-build username and country lookups. The default methods
 * forward session questions to the user provider from AppSessionManager, so implementers need not
 * write them and their answers are whatever that provider holds.
 */
package com.mm.android.core.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.provider.AppSessionManager;

/**
 * The account hooks of a build; the session members come from the user provider.
 */
public interface AccountProvider extends IProvider {
    void uninit();

    void clearThirdAccountCache(int type);

    void onCallback(int requestCode, int resultCode, Intent data);

    int startThirdAuthor(Activity activity, String thirdId);

    String getMediaSavePath();

    void goUserPolicy(Context context);

    void goPrivacyPolicy(Context context);

    /**
     * Answers go through the given Handler rather than a return value, so they may arrive after
     * the call returns.
     */
    void getEncryptPermisson(Handler uiHandler);

    void setEncryptPermisson(boolean isEncrypt, Handler uiHandler);

    String getUsername(int modelType);

    String getCountry(Context context);

    default String getUsername() {
        return AppSessionManager.getUserProvider().getUsername();
    }

    default String getUserId() {
        return AppSessionManager.getUserProvider().getUserId();
    }

    /**
     * Alias of getUserId; overriding getUserId changes both.
     */
    default String userId() {
        return getUserId();
    }

    default String token() {
        return AppSessionManager.getUserProvider().token();
    }

    default UniUserInfo getUserInfo() {
        return AppSessionManager.getUserProvider().getUserInfo();
    }

    default void setHeadIconUrl(String url) {
        AppSessionManager.getUserProvider().setHeadIconUrl(url);
    }
}
