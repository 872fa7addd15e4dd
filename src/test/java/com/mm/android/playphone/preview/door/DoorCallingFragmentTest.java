/*
 * Opens PlayFragmentActivity on its door-calling fragment for the device from
 * PlayTestSupport.device, checks that the title reads "Gate", and drives answer, hang-up and door
 * opening. The answer helper is the shared first step: it taps answer, waits for the answered
 * layout, and checks that talk started and the call layout is gone. In the default setup the lock
 * button leads to a dialog whose positive button opens lock 0. With two slots in
 * StandInDevice.doorOpenCounts, which INetSDK.GetDoorLockCount reports as the lock count, a list
 * dialog picks the lock instead.
 */
package com.mm.android.playphone.preview.door;

import static com.mm.android.playphone.PlayTestSupport.device;
import static com.mm.android.playphone.PlayTestSupport.open;
import static com.mm.android.playphone.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.company.NetSDK.StandInDevice;
import com.mm.android.playmodule.R;
import com.mm.android.playphone.PlayFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DoorCallingFragmentTest {

    /**
     * Opened fresh in setUp for each test.
     */
    private PlayFragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("device", device());
        activity = open(PlayFragmentActivity.DOOR_CALLING, extras).get();
        assertEquals("Gate", ((TextView) activity.findViewById(R.id.door_calling_title)).getText().toString());
    }

    private void answer() throws Exception {
        activity.findViewById(R.id.call_answer_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.answered_container).getVisibility() == View.VISIBLE);
        assertTrue(StandInDevice.talking);
        // Answering also starts talk, shown both by StandInDevice.talking and by the selected talk
        // button.
        assertTrue(activity.findViewById(R.id.talk_btn).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.call_container).getVisibility());
    }

    @Test
    public void answerTalkAndHangUp() throws Exception {
        answer();
        // Tapping the selected talk button ends the call: talk stops and the activity finishes.
        activity.findViewById(R.id.talk_btn).performClick();
        assertFalse(StandInDevice.talking);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openTheDoorAfterItsDialog() throws Exception {
        answer();
        activity.findViewById(R.id.lock_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive).performClick();
        waitFor(() -> StandInDevice.doorOpenCounts[0] == 1);
    }

    @Test
    public void severalLocksArePickedFromTheLockDialog() throws Exception {
        // Set before answering, so the fragment sees two locks when the lock button is tapped.
        StandInDevice.doorOpenCounts = new int[2];
        answer();
        activity.findViewById(R.id.lock_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking item 1 must open only the second lock and leave lock 0 untouched.
        shadowOf(dialog).clickOnItem(1);
        waitFor(() -> StandInDevice.doorOpenCounts[1] == 1);
        assertEquals(0, StandInDevice.doorOpenCounts[0]);
    }
}
