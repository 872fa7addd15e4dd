/*
 * Implements the main-provider interface over this app's screens. It reports whether a main screen
 * exists through MainActivity's counter and starts MainActivity with the caller's bundle nested
 * under the common bundle key. It also names the help list and add-device activities for other
 * code to open, always reports Flutter functions off, and does nothing in init.
 */
package com.mm.android.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.core.provider.IMainProvider;
import com.mm.android.deviceaddmodule.AddDeviceActivity;
import com.mm.android.mobilecommon.utils.AppConstant;
import com.mm.android.phone.kotlin.UniHelpListActivity;

/**
 * Opens the main screen and names the screens the Me page hands out.
 */
public class DMSSMainProvider implements IMainProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isMainRunning() {
        return MainActivity.isRunning();
    }

    @Override
    public void goMain(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(AppConstant.BUNDLE_KEY, bundle);
        activity.startActivity(intent);
    }

    @Override
    public boolean isFlutterFunEnabled() {
        return false;
    }

    @Override
    public Class<?> getFunActivityClass() {
        return UniHelpListActivity.class;
    }

    @Override
    public Class<?> getDeviceAddActivityClass() {
        return AddDeviceActivity.class;
    }
}
