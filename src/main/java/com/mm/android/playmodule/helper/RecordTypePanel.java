/*
 * Lists the record type names from pb_record_types in a dialog. The picked entry is sent straight
 * into the fragment's onActivityResult, with the day taken from the start of the seek bar.
 */
package com.mm.android.playmodule.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.PBRecordType;
import com.mm.android.playmodule.mvp.contract.PlaybackContract;

/**
 * The record type panel of the playback: the picked type comes back to the playback screen like
 * the date screen's answer (request 0x133, "type" and the shown day as "seria_param").
 */
public class RecordTypePanel {

    /**
     * The only reference to the open dialog; another show replaces it, and dismiss closes it and
     * clears it.
     */
    private static AlertDialog dialog;

    public static void show(final Fragment fragment) {
        final String[] types = fragment.getResources().getStringArray(R.array.pb_record_types);
        dialog = new AlertDialog.Builder(fragment.getActivity()).setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // which - 1 maps the list position to the record code, so the array must follow
                // that order: position 0 gives -1 (all) and position 2 gives 1 (alarm). The
                // fragment must implement PlaybackView, or the cast throws.
                Intent data = new Intent().putExtra("type", new PBRecordType(types[which], which - 1))
                        .putExtra("seria_param", ((PlaybackContract.PlaybackView) fragment).getDateByProgress(0));
                fragment.onActivityResult(0x133, Activity.RESULT_OK, data);
            }
        }).show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
