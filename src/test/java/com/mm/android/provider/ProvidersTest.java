/*
 * Checks that AppSessionManager hands out the provider class registered for each role. It also
 * checks that the account provider answers for the user that the user provider logs in. Login must
 * come first in the account test, because the media path and the user-name forms are read from
 * that session. The last test checks that asking for the privacy policy starts
 * CommonWebViewActivity with the title resource and page address as extras.
 */
package com.mm.android.provider;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.base.config.AccountCustomProvider;
import com.mm.android.base.config.UserProvider;
import com.mm.android.base.views.CommonWebViewActivity;
import com.mm.android.core.provider.AccountProvider;
import com.mm.android.main.DMSSMainProvider;
import com.mm.android.mobilecommon.R;
import com.mm.android.phone.kotlin.UniAboutActivity;
import com.mm.android.phone.provider.APPProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The providers the route tables register, found by ARouter as the app started it. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    @Test
    public void facadeFindsTheRegisteredProviders() {
        assertTrue(AppSessionManager.getUserProvider() instanceof UserProvider);
        assertTrue(AppSessionManager.getAccountProvider() instanceof AccountCustomProvider);
        assertTrue(AppSessionManager.getMainProvider() instanceof DMSSMainProvider);
        assertTrue(AppSessionManager.getAppProvider() instanceof APPProvider);
        // Both getters must return one shared instance, not two providers of the same class.
        assertSame(AppSessionManager.getMainProvider(), AppSessionManager.getDMSSMainProvider());
    }

    @Test
    public void accountProviderAnswersForTheSignedInUser() {
        // Logs in the user whose name then appears in the media path and in getUsername's forms.
        AppSessionManager.getUserProvider().login("alice", "u1", "t1", "", "alice@example.com", "");
        AccountProvider account = AppSessionManager.getAccountProvider();

        // The storage root is read once per run, so only the part below it is compared.
        assertTrue(account.getMediaSavePath().endsWith(File.separator + "easy4ip" + File.separator + "alice"));
        assertEquals("alice", account.getUsername(3));
        // Form 4 is the name after "uuid" and a single backslash (the Java literal doubles it);
        // form 1 is empty for this login.
        assertEquals("uuid\\alice", account.getUsername(4));
        assertEquals("", account.getUsername(1));
        // The session manager's own getUsername must give the same form 3 result as the provider.
        assertEquals("alice", AppSessionManager.getInstance().getUsername(3));
    }

    @Test
    public void policyPagesOpenTheWebScreen() {
        // A fully set up activity is needed so the intent it starts can be read from its shadow.
        Activity screen = Robolectric.buildActivity(UniAboutActivity.class).setup().get();
        AppSessionManager.getAccountProvider().goPrivacyPolicy(screen);
        Intent page = shadowOf(screen).getNextStartedActivity();

        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(R.string.user_register_privacy_policy, page.getIntExtra("title_center", 0));
        // The page address travels in the "URL" extra.
        assertEquals("https://www.partner-portal.example/privacy-policy/", page.getStringExtra("URL"));
    }
}
