/*
 * Lets other modules check and open the main screen and get the activity classes of the fun and
 * device-add screens, so they can start those screens from a Class alone.
 */
package com.mm.android.core.provider;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The main screen and the screens it hands out.
 */
public interface IMainProvider extends IProvider {
    boolean isMainRunning();

    void goMain(Activity activity, Bundle bundle);

    boolean isFlutterFunEnabled();

    Class<?> getFunActivityClass();

    Class<?> getDeviceAddActivityClass();
}
