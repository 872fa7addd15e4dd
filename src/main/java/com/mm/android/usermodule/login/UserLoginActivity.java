/*
 * Builds a sign-in form in code, checks the credentials against CloudSDK on click, and on success
 * hands the account's details and the SDK token to the session's user provider. It then closes
 * with RESULT_OK. A failed sign-in shows the mapped error text and keeps the screen open, so the
 * opener gets RESULT_OK only after a successful login.
 */
package com.mm.android.usermodule.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;

/**
 * Sign-in to the cloud account (least screen; route /UserModule/activity/UserLoginActivity with
 * "from"). A signed-in account becomes the session's user.
 */
public class UserLoginActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = TitleScreen.setup(this, getString(R.string.sign_in));
        final EditText account = TitleScreen.input(screen, R.id.account, R.string.account_hint, false);
        final EditText password = TitleScreen.input(screen, R.id.password, R.string.password_hint, true);
        TitleScreen.button(screen, R.id.ok, R.string.sign_in, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = account.getText().toString();
                int code = CloudSDK.signIn(name, password.getText().toString());
                if (code != CloudSDK.OK) {
                    // With an empty default, an unknown code shows the code-bearing text; the raw
                    // code also goes to showToast.
                    showToast(AppSessionManager.getErrorMessageProvider().getErrorMessage(UserLoginActivity.this, code, ""), code);
                    return;
                }
                // Read only after signIn returned OK, so the account is taken from
                // CloudSDK.accounts under the typed name, and CloudSDK.token is read at the same
                // point for the session.
                CloudSDK.Account cloudAccount = CloudSDK.accounts.get(name);
                AppSessionManager.getUserProvider().login(name, cloudAccount.userId, CloudSDK.token, cloudAccount.nickName, cloudAccount.email, cloudAccount.headIconUrl);
                // RESULT_OK tells the opener that a user is now logged in; backing out instead
                // leaves the default cancelled result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
