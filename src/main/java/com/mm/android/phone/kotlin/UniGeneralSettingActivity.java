/*
 * Shows only a title screen labelled with the general settings string, built by TitleScreen.setup
 * after the base onCreate.
 */
package com.mm.android.phone.kotlin;

import android.os.Bundle;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * General settings of the Me page (least screen).
 */
public class UniGeneralSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleScreen.setup(this, getString(R.string.general_settings));
    }
}
