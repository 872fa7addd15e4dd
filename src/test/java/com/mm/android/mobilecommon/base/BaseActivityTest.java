/*
 * Checks the shared screen services on SplashGuideActivity: the progress dialog, toasts and
 * EventBus registration. Calls made from a worker thread are followed by join and then by idling
 * the main looper, so anything the methods post to the main thread has run before the assertions.
 * Each test builds its own activity with Robolectric's setup, which takes it through create, start
 * and resume.
 */
package com.mm.android.mobilecommon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mm.android.base.devicemain.SplashGuideActivity;
import com.mm.android.mobilecommon.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** BaseActivity's and BaseMvpActivity's services, through a screen of the app. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void progressDialogShowsAndHidesFromAWorker() throws Exception {
        final SplashGuideActivity activity = Robolectric.buildActivity(SplashGuideActivity.class).setup().get();
        activity.showProgressDialog(R.string.common_msg_wait, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's layout holds common_progress, which marks it as the progress dialog.
        assertTrue(dialog.findViewById(R.id.common_progress) != null);

        // Hiding from a thread other than main must still dismiss the dialog that was shown on
        // main.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgressDialog();
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toastFromWorkerThreadUsesPlainOrErrorLayout() throws Exception {
        final SplashGuideActivity activity = Robolectric.buildActivity(SplashGuideActivity.class).setup().get();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                activity.showToastInfo("plain");
            }
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        View plain = ShadowToast.getLatestToast().getView();
        assertEquals("plain", ((TextView) plain.findViewById(R.id.toast_text)).getText().toString());
        // A plain toast has no toast_img view.
        assertNull(plain.findViewById(R.id.toast_img));

        // A second argument picks an icon: 20000 gives the success icon and 3012 the failed one.
        // Both calls here run on the main thread.
        activity.showToastInfo("saved", 20000);
        shadowOf(Looper.getMainLooper()).idle();
        View success = ShadowToast.getLatestToast().getView();
        assertEquals("saved", ((TextView) success.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(R.drawable.common_body_prompt_successful_n,
                shadowOf(success.findViewById(R.id.toast_img).getBackground()).getCreatedFromResId());

        activity.showToastInfo("failed", 3012);
        shadowOf(Looper.getMainLooper()).idle();
        View failed = ShadowToast.getLatestToast().getView();
        assertEquals(R.drawable.common_body_prompt_failed_n,
                shadowOf(failed.findViewById(R.id.toast_img).getBackground()).getCreatedFromResId());
    }

    @Test
    public void eventBusRegistrationEndsWithTheScreen() {
        ActivityController<SplashGuideActivity> controller = Robolectric.buildActivity(SplashGuideActivity.class).setup();
        SplashGuideActivity activity = controller.get();
        // Setup registers the activity with the default EventBus, and destroy must unregister it;
        // otherwise the bus would keep holding the finished screen.
        assertTrue(EventBus.getDefault().isRegistered(activity));
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
