package com.mm.android.main;

import static com.mm.android.playphone.PlayTestSupport.fileCount;
import static com.mm.android.playphone.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.company.NetSDK.StandInDevice;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.playphone.PlayFragmentActivity;
import com.mm.easy4IpApi.CloudSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's device and channel entries, and the list following what the user changed. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Before
    public void setUp() {
        MainScreen.reset();
    }

    @Test
    public void aChannelsLiveViewAndPlaybackShowItsNameAndPlayThatChannel() throws Exception {
        MainScreen.store("Porch");
        // Only channel 2 can be played: channel 1 is locked and only channel 2 has records today.
        StandInDevice.lockedChannels.add(0);
        long now = System.currentTimeMillis();
        // The record runs from one minute ago until now, so it lies within today; its last field,
        // 1, is the zero-based channel listed as Porch 2.
        StandInDevice.recordFiles.add(new long[]{now - 60_000, now, 0, 1});
        MainScreen screen = MainScreen.start();
        // channel takes a zero-based index, so index 1 is the entry named "Porch 2".
        assertEquals("Porch 2", ((TextView) screen.channel("Porch", 1).findViewById(R.id.main_channel_name)).getText().toString());

        PlayFragmentActivity live = MainScreen.open(screen.main, screen.channel("Porch", 1).findViewById(R.id.main_channel_preview));
        assertEquals("Porch 2", title(live));
        // Counting snapshot files first lets the wait tell a new capture from files already there.
        // The click sits inside the condition, so it is repeated on each look until a file is
        // added: with 4 files before, the wait ends at 5.
        int snapshots = fileCount("snapshot");
        waitFor(() -> {
            MainScreen.click(live.findViewById(R.id.home_menu_capture));
            return fileCount("snapshot") > snapshots;
        });
        // Closes live view before the same channel's playback button is used on the main screen.
        MainScreen.pressBack(live);

        PlayFragmentActivity playback = MainScreen.open(screen.main, screen.channel("Porch", 1).findViewById(R.id.main_channel_playback));
        assertEquals("Porch 2", title(playback));
        // The play button being selected is taken as playback having started on channel 2's
        // record.
        waitFor(() -> playback.findViewById(R.id.pb_play).isSelected());
    }

    @Test
    public void aDeviceDeletedFromItsHubLeavesTheList() throws Exception {
        MainScreen.store("Porch");
        MainScreen screen = MainScreen.start();
        // The row's settings button opens the device's hub, where delete asks for confirmation in
        // a dialog.
        Activity hub = MainScreen.open(screen.main, screen.row("Porch").findViewById(R.id.main_device_settings));
        MainScreen.click(hub.findViewById(R.id.device_function_delete));
        // Confirms the delete; only after this does the hub finish, which the next line waits for.
        MainScreen.click(ShadowDialog.getLatestDialog().findViewById(R.id.common_alert_positive));
        waitFor(hub::isFinishing);
        // Returns to the list so it can redraw without the device.
        MainScreen.back(hub);
        assertNull(screen.row("Porch"));
    }

    @Test
    public void cloudDevicesAreRenamedFromTheirEditAndFromTheirHubAndKeepTheNames() throws Exception {
        MainScreen.signIn();
        CloudSDK.devices.put("SN3", new CloudSDK.CloudDevice("Yard", "u1", 1));
        CloudSDK.devices.put("SN4", new CloudSDK.CloudDevice("Shed", "u1", 1));
        MainScreen screen = MainScreen.start();
        // One device is renamed from its row's edit button and the other from its hub, so both
        // paths are covered.
        rename(screen.main, screen.row("Yard").findViewById(R.id.main_device_edit), "Garden");
        assertNotNull(screen.row("Garden"));
        Activity hub = MainScreen.open(screen.main, screen.row("Shed").findViewById(R.id.main_device_settings));
        rename(hub, hub.findViewById(R.id.device_function_edit), "Barn");
        assertEquals("Barn", title(hub));
        MainScreen.pressBack(hub);
        assertFalse(screen.row("Barn").findViewById(R.id.main_device_sdcard).isShown());

        // A second main screen reads the names afresh, so finding Garden and Barn there shows the
        // renames were kept, not only shown.
        screen = MainScreen.start();
        hub = MainScreen.open(screen.main, screen.row("Garden").findViewById(R.id.main_device_settings));
        assertEquals("Garden", title(hub));
        assertNotNull(screen.row("Barn"));
    }

    /** Saves the name on the cloud device's edit screen that the entry opens, after an empty name is refused. */
    private static void rename(Activity from, View entry, String name) throws Exception {
        Activity edit = MainScreen.open(from, entry);
        View save = edit.findViewById(R.id.title_right_text);
        ((EditText) edit.findViewById(R.id.device_edit_name)).setText(" ");
        MainScreen.click(save);
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.device_edit_name)).setText(name);
        MainScreen.click(save);
        waitFor(edit::isFinishing);
        // Goes back to the screen the entry was on, so the caller sees its refreshed title or row.
        MainScreen.back(edit);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_center)).getText().toString();
    }
}
