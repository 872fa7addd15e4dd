/*
 * Answers the local-mode question from the "local_login" flag in the app's private
 * "dss_local_data" preferences, read again on each call. An unset flag means not local, and init
 * needs no setup.
 */
package com.mm.android.main;

import android.content.Context;

import com.mm.android.core.provider.ILocalDataProvider;
import com.mm.android.provider.AppSessionManager;

/**
 * Whether the app runs in local mode (devices only, no account area).
 */
public class DMSSLocalDataProvider implements ILocalDataProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isLocalLogin() {
        return AppSessionManager.appService().getContext().getSharedPreferences("dss_local_data", Context.MODE_PRIVATE)
                .getBoolean("local_login", false);
    }
}
