/*
 * Shows only a title screen labelled with the about string, built by TitleScreen.setup after the
 * base onCreate.
 */
package com.mm.android.phone.kotlin;

import android.os.Bundle;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * About the app (least screen).
 */
public class UniAboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleScreen.setup(this, getString(R.string.about));
    }
}
