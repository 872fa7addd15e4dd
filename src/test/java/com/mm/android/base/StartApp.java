/*
 * Runs as a JUnit method without assertions. It presets the app state and follows up to five
 * activity hand-offs from the launcher activity. It then prints the class of the last screen and,
 * depth first, every visible non-empty text in its view tree.
 */
package com.mm.android.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test): starts the app from its launcher activity under
 * Robolectric, follows the screens it opens, and prints the screen it reaches.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The run's phone: storage access granted and a country chosen earlier.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.mm.android.base.utils.UserSettings.setCountry(app, "United States");
        // Taken from the manifest's launcher entry, so the walk starts where the phone's launcher
        // would start it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each started screen is brought up in turn until one stays (the splash hands over and finishes).
        for (int i = 0; intent != null && i < 5; i++) {
            // setup() drives the activity through create, start and resume, so its onCreate work
            // has run before the polling begins.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Cleared so that a screen which opens nothing ends the outer loop and stays the
            // result.
            intent = null;
            // Polls at most 300 times at 10 ms, about three seconds, idling the main looper each
            // round so posted work and background results are delivered; the first started intent
            // ends the wait.
            for (int t = 0; t < 300 && intent == null; t++) {
                Thread.sleep(10);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                intent = shadowOf(screen).getNextStartedActivity();
            }
        }
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree, so only what a user would see
        // is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Recurses into children in layout order, so the texts print top to bottom as nested.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
