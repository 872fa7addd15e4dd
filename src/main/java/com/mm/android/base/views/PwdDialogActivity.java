/*
 * Builds the password screen in code and compares the typed text with the expected password from
 * the intent.
 */
package com.mm.android.base.views;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Asks for the app password ("password" extra). The right password returns RESULT_OK; a wrong one
 * keeps the screen; cancel or back returns RESULT_CANCELED.
 */
public class PwdDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = TitleScreen.setup(this, getString(R.string.pwd_protection));
        final EditText input = TitleScreen.input(screen, R.id.password, R.string.password_hint, true);
        // Compared with equals on the typed text, so a missing extra (null) never matches and only
        // cancel or back can close the screen.
        final String password = getIntent().getStringExtra("password");
        TitleScreen.button(screen, R.id.ok, R.string.common_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.getText().toString().equals(password)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Clears the field after a wrong try so the next entry starts empty; no result
                    // is set until success or cancel.
                    input.setText("");
                    showToast(R.string.pwd_wrong);
                }
            }
        });
        TitleScreen.button(screen, R.id.cancel, R.string.common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves RESULT_CANCELED, the same result the back key
                // gives.
                finish();
            }
        });
    }
}
