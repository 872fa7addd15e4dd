/*
 * Builds two CommonAlertDialogs through their Builder in a Robolectric activity and clicks one
 * button on each. One shared listener records which button fired and whether the dialog was still
 * showing at that moment, so a single list checks both the order and the values across the two
 * dialogs.
 */
package com.mm.android.mobilecommon.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mm.android.mobilecommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** CommonAlertDialog's buttons: each reports its side to its own listener and closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class CommonAlertDialogTest {

    @Test
    public void buttonsCallTheirListenerAndDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        CommonAlertDialog.OnClickListener recorder = new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                // Recording the showing state next to the button code shows whether the listener
                // runs before the dialog closes.
                clicks.add(which + ":" + dialog.isShowing());
            }
        };
        CommonAlertDialog dialog = new CommonAlertDialog.Builder(activity).setMessage("Delete?")
                .setCancelable(false)
                .setPositiveButton("Yes", recorder)
                .setNegativeButton("No", recorder).show();
        assertTrue(dialog.isShowing());
        // setCancelable(false) does not stop a button click from dismissing the dialog.
        dialog.findViewById(R.id.common_alert_negative).performClick();
        assertFalse(dialog.isShowing());

        CommonAlertDialog second = new CommonAlertDialog.Builder(activity).setMessage("Delete?")
                .setPositiveButton("Yes", recorder).show();
        second.findViewById(R.id.common_alert_positive).performClick();
        assertFalse(second.isShowing());
        // The negative click came first and reported -2, the positive one second and reported -1.
        // Both saw their dialog still showing.
        assertEquals("[-2:true, -1:true]", clicks.toString());
    }
}
