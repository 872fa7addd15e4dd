/*
 * Sets up process-wide services once, in onCreate, before any activity is created.
 */
package com.mm.android.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.common.MessagePushHelper;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.provider.AppSessionManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app: the session, the router with its provider tables, the device store, the image loader
 * and the receiver of push messages.
 */
public class PhoneApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Goes first: UserProvider reads its context through AppSessionManager.appService(), so
        // providers the router builds need the session set.
        AppSessionManager.init(this);
        // Loads the root tables that map group names to the route-group loaders.
        ARouter.init(this);
        DBHelper.instance(this);
        // HeadIconLoader relies on this init having run before it calls loadImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        MessagePushHelper.registerReceiver(this);
    }
}
