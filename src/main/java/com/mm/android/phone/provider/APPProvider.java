/*
 * Answers the app-wide questions of the core through the application context held by
 * AppSessionManager. The package name serves as the app id, login settings go to the
 * "login_config" preferences, and isSimpleSplash always answers false.
 */
package com.mm.android.phone.provider;

import android.content.Context;

import com.mm.android.core.provider.IAppProvider;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.provider.AppSessionManager;

/**
 * App-wide settings: the app context, the login config and the usage report.
 */
public class APPProvider implements IAppProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isSimpleSplash() {
        return false;
    }

    @Override
    public void onPageCreate() {
    }

    @Override
    public String getAppId() {
        // Uses the application context's package name, so every call returns the same id.
        return getContext().getPackageName();
    }

    @Override
    public void saveLoginConfig(String key, String value) {
        // Each key is stored as a string and written in the background by apply; a repeated key
        // overwrites the earlier value.
        getContext().getSharedPreferences("login_config", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    @Override
    public Context getContext() {
        return AppSessionManager.getApplicationContext();
    }

    @Override
    public void report(String appId, String clientType, String arg1, String arg2, String arg3, String jailOrRoot, int type) {
        // No statistics server in this build: the report goes to the log.
        LogUtil.d("report " + appId + " " + clientType + " jailOrRoot=" + jailOrRoot + " type=" + type);
    }
}
