/*
 * Writes two settings through one GeneralConfig lookup, reads them back through a lookup made with
 * the application context, and checks the raw preferences file. That last check ties the class to
 * the file name and key used there.
 */
package com.mm.android.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** General settings are kept in the preferences file, so a fresh lookup reads them back. */
@RunWith(RobolectricTestRunner.class)
public class GeneralConfigTest {

    @Test
    public void settingsSurviveANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        GeneralConfig.getInstance(context).setAutoPlayback(true);
        GeneralConfig.getInstance(context).setLastPageIndex(2);
        // A lookup through getApplicationContext must still see values written through the other
        // context.
        GeneralConfig again = GeneralConfig.getInstance(context.getApplicationContext());
        assertTrue(again.isAutoPlayback());
        assertEquals(2, again.getLastPageIndex());
        // The false default means this holds only if the boolean really reached the file.
        assertTrue(context.getSharedPreferences("dss_general_config", Context.MODE_PRIVATE)
                .getBoolean("auto_playback", false));
    }
}
