/*
 * Gives modules the app's identity, its Context and a few app-wide switches and hooks behind one
 * provider; every member is abstract, so each build supplies them.
 */
package com.mm.android.core.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * App-wide settings and hooks.
 */
public interface IAppProvider extends IProvider {
    boolean isSimpleSplash();

    void onPageCreate();

    String getAppId();

    void saveLoginConfig(String key, String value);

    Context getContext();

    void report(String appId, String clientType, String arg1, String arg2, String arg3, String jailOrRoot, int type);
}
