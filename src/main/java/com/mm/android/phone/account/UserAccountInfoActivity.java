/*
 * Shows only a title screen labelled with the account string, built by TitleScreen.setup after the
 * base activity's onCreate has run.
 */
package com.mm.android.phone.account;

import android.os.Bundle;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * The account screen (least screen; opened with "from").
 */
public class UserAccountInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleScreen.setup(this, getString(R.string.account));
    }
}
