/*
 * Shows the cloud storage help text in a dialog with a single confirm button that has no click
 * listener.
 */
package com.mm.android.playmodule.helper;

import android.app.Activity;

import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.playmodule.R;

public class HelpPageHelper {

    /** Shows the cloud storage help. */
    public static void showHelp(Activity activity) {
        new CommonAlertDialog.Builder(activity).setMessage(R.string.playback_cloud_storage_help)
                .setPositiveButton(R.string.common_confirm, null).show();
    }
}
