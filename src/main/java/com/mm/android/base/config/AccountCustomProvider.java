/*
 * Implements AccountProvider for account services: it builds the media save path from a fixed
 * folder under external storage plus the signed-in user's folder, opens the user agreement and
 * privacy pages in CommonWebViewActivity, and formats usernames by model type. The third-party
 * login, callback and encryption-permission hooks do nothing. init must run before uninit, because
 * init creates the RxThread that uninit releases.
 */
package com.mm.android.base.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.mm.android.base.utils.UserSettings;
import com.mm.android.base.views.CommonWebViewActivity;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.core.provider.AccountProvider;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.LogUtil;

import java.io.File;

public class AccountCustomProvider implements AccountProvider {
    private static String mainFolder = "easy4ip";
    private static String[] mediaFolders = new String[]{"snapshot", "video", "mp4","thumb", "facedetection", "cache"};
    private static final String mediaRootPath;

    static {
        // Computed once when the class loads and ends with a separator, e.g. "<external
        // storage>/easy4ip/", so getMediaSavePath can append a folder name directly.
        mediaRootPath = Environment.getExternalStorageDirectory() + File.separator + mainFolder + File.separator;
    }

    RxThread rxThread;

    @Override
    public void uninit() {
        // Throws NullPointerException if init was never called, since rxThread is only assigned
        // there.
        rxThread.uninit();
    }

    @Override
    public void clearThirdAccountCache(int type) {

    }

    @Override
    public void onCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int startThirdAuthor(Activity activity, String thirdId) {
        return 0;
    }

    @Override
    public String getMediaSavePath() {
        // Reads the user folder on each call, so the path follows whichever user is signed in at
        // that moment.
        return mediaRootPath + AppSessionManager.getUserProvider().getUserFolder();
    }

    @Override
    public void init(Context context) {
        rxThread = new RxThread();
    }

    @Override
    public void goUserPolicy(Context context) {
        Intent intent = new Intent();
        UserSettings.getCountry(context);
        intent.putExtra("URL", "https://www.partner-portal.example/registration-agreement/");
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void goPrivacyPolicy(Context context) {
        Intent intent = new Intent();
        // The title goes in as a string resource id (an int), not as resolved text.
        intent.putExtra("title_center", R.string.user_register_privacy_policy);
        intent.putExtra("URL", "https://www.partner-portal.example/privacy-policy/");
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void getEncryptPermisson(Handler uiHandler) {

    }
    @Override
    public void setEncryptPermisson(boolean isEncrypt, Handler uiHandler) {

    }

    @Override
    public String getUsername(int modelType) {
        String rtn = "";
        // Model type 3 gives the bare username and 4 gives it prefixed with a single backslash as
        // "uuid\name"; any other type is logged and the empty string is returned.
        if (3 == modelType) {
            rtn = AppSessionManager.getUserProvider().getUsername();

        }else if (4 == modelType){
            rtn = "uuid\\" + AppSessionManager.getUserProvider().getUsername();

        }else{
            LogUtil.e("account", "AccountCustomProvider.getUsername, invalid usage:" + modelType);
        }
        return rtn;
    }

    @Override
    public String getCountry(Context context) {
        return UserSettings.getCountry(context);
    }

}
