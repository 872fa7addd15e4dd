/*
 * Shared base for the hub's placeholder pages: subclasses add nothing, so each shows just a title
 * bar with its own label, and CloudDeviceEditActivity builds on the screen it sets up.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.os.Bundle;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Least screen for the settings pages the hub opens that the app does not hold yet: a title bar
 * (the activity's label) whose back button finishes. The caller's extras stay in the intent.
 */
public class HubTargetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleScreen.setup(this, getTitle());
    }
}
