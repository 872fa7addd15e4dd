/*
 * Tests sharing of the CloudSettings cloud device. setUp registers the device, creates three cloud
 * accounts and marks the device as shared with two of them, so every test starts at two shares.
 * The list screen reads and cancels shares on the cloud, starts the add screen with the device
 * serial and the current shares, and takes that screen's result to update its count. The add
 * screen checks the typed account against the cloud before sharing with it.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.easy4IpApi.CloudSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Sharing a cloud device: the list the cloud holds, adding an account, cancelling a share. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Device device;

    @Before
    public void setUp() {
        // Each account gets the same password and a user id made of "id-" and the name.
        device = CloudSettings.device(0, "");
        for (String account : new String[]{"ann", "bob", "cy"}) {
            CloudSDK.accounts.put(account, new CloudSDK.Account("pw", "id-" + account));
        }
        CloudSettings.cloud.sharedWith.addAll(Arrays.asList("ann", "bob"));
    }

    @Test
    public void listShowsSharesCancelsOneAfterTheDialogAndCountsAnAddedOne() throws Exception {
        DeviceShareListActivity<?> list = CloudSettings.open(DeviceShareListActivity.class, new Intent().putExtra("shareDevice", device));
        // The header counts the current shares out of six.
        assertEquals("Shared with(2/6)", CloudSettings.text(list, R.id.share_shared_user));
        ListView rows = (ListView) list.findViewById(R.id.share_list);
        String first = ((TextView) rows.getChildAt(0).findViewById(R.id.share_item_account)).getText().toString();

        // Cancelling applies only after the dialog's positive button; the first row's account then
        // leaves the cloud list and the count drops to one.
        rows.getChildAt(0).findViewById(R.id.share_item_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.mm.android.mobilecommon.R.id.common_alert_positive).performClick();
        CloudSettings.settle();
        assertFalse(CloudSettings.cloud.sharedWith.contains(first));
        assertEquals("Shared with(1/6)", CloudSettings.text(list, R.id.share_shared_user));

        list.findViewById(R.id.title_right_image).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(CloudSettings.SN, add.getStringExtra("deviceSN"));
        assertEquals(1, ((ArrayList<?>) add.getSerializableExtra("shareUsers")).size());
        // The add screen's result, code 20000 with the new account and user id, raises the count
        // to two even though the cloud list is not changed here.
        shadowOf(list).receiveResult(add, 20000, new Intent().putExtra("gx_new_account", "cy").putExtra("gx_new_userid", "id-cy"));
        assertEquals("Shared with(2/6)", CloudSettings.text(list, R.id.share_shared_user));

        list.findViewById(R.id.title_left_image).performClick();
        // Going back returns the current count under "CurrentShareNum".
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("CurrentShareNum", -1));
    }

    @Test
    public void addShareNeedsAnAccountAndReturnsTheNewOne() throws Exception {
        DeviceAddShareActivity<?> screen = openAdd();
        EditText account = (EditText) screen.findViewById(R.id.device_function_add_share_edittext);
        // Blanks alone count as empty, so the confirm stays disabled.
        account.setText("   ");
        assertFalse(screen.findViewById(R.id.title_right_text).isEnabled());
        account.setText("cy");
        screen.findViewById(R.id.title_right_text).performClick();
        CloudSettings.settle();
        assertTrue(CloudSettings.cloud.sharedWith.contains("cy"));
        // On success the screen returns code 20000 with the new account's user id.
        assertEquals(20000, shadowOf(screen).getResultCode());
        assertEquals("id-cy", shadowOf(screen).getResultIntent().getStringExtra("gx_new_userid"));
    }

    @Test
    public void addShareRefusesAnAccountAlreadySharedOrUnknown() throws Exception {
        DeviceAddShareActivity<?> screen = openAdd();
        EditText account = (EditText) screen.findViewById(R.id.device_function_add_share_edittext);
        // An account already shared gets the exists toast; an unknown one keeps the screen open,
        // and the cloud still holds only the two first shares.
        account.setText("ann");
        screen.findViewById(R.id.title_right_text).performClick();
        CloudSettings.settle();
        assertEquals(screen.getString(R.string.share_exists), ShadowToast.getTextOfLatestToast());
        account.setText("nobody");
        screen.findViewById(R.id.title_right_text).performClick();
        CloudSettings.settle();
        assertFalse(screen.isFinishing());
        assertEquals(2, CloudSettings.cloud.sharedWith.size());
    }

    private DeviceAddShareActivity<?> openAdd() throws Exception {
        // Passes a new list copied from the cloud's current shares.
        return CloudSettings.open(DeviceAddShareActivity.class, new Intent().putExtra("deviceSN", CloudSettings.SN)
                .putExtra("shareUsers", new ArrayList<>(CloudSettings.cloud.sharedWith)));
    }
}
