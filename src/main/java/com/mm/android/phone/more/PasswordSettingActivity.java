/*
 * Builds a titled screen with one password field and two buttons, both of which write the
 * "dss_password" preferences. Turning on needs a non-empty entry and stores it with isAes false.
 * Turning off sets isOpen to 0 and drops the stored password. Either button returns RESULT_OK and
 * closes the screen.
 */
package com.mm.android.phone.more;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Turns the app password on (with the typed password) or off; the splash screen asks for it at
 * start while it is on ("dss_password": isOpen 1, password, isAes).
 */
public class PasswordSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = TitleScreen.setup(this, getString(R.string.pwd_protection));
        final EditText password = TitleScreen.input(screen, R.id.password, R.string.password_hint, true);
        final SharedPreferences sp = getSharedPreferences("dss_password", MODE_PRIVATE);
        TitleScreen.button(screen, R.id.ok, R.string.turn_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = password.getText().toString();
                // An empty entry only shows the hint as a toast and keeps the screen open.
                if (TextUtils.isEmpty(pwd)) {
                    showToast(R.string.password_hint);
                    return;
                }
                // apply writes in the background, so the values are in memory before finish but
                // may reach storage later.
                sp.edit().putInt("isOpen", 1).putString("password", pwd).putBoolean("isAes", false).apply();
                setResult(RESULT_OK);
                finish();
            }
        });
        TitleScreen.button(screen, R.id.cancel, R.string.turn_off, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAes is left as it was; only isOpen and the password change.
                sp.edit().putInt("isOpen", 0).remove("password").apply();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
