/*
 * Shows only the title screen with the messages title; it reads no extras and holds no state.
 */
package com.mm.android.messagemodule.phone;

import android.os.Bundle;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * System messages (least screen).
 */
public class PersonMessageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleScreen.setup(this, getString(R.string.messages));
    }
}
