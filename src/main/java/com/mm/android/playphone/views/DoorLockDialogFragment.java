/*
 * Dialog listing the door station's locks by number; picking an entry opens that lock through
 * DoorPresenter.
 */
package com.mm.android.playphone.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.mvp.presenter.DoorPresenter;

/**
 * Lists the door station's locks; picking one opens it.
 */
public class DoorLockDialogFragment extends DialogFragment {

    private DoorPresenter presenter;

    /**
     * Must be called before the dialog is created, since onCreateDialog reads the lock count from
     * it.
     */
    public void setPresenter(DoorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A count of zero gives a dialog with a title and no entries.
        String[] locks = new String[presenter.getDoorLockCount()];
        for (int i = 0; i < locks.length; i++) {
            // Names are numbered from 1, so the first entry reads lock 1.
            locks[i] = getString(R.string.door_lock_name, i + 1);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.door_lock_select)
                .setItems(locks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index passed on is 0-based: lock 1 is opened with 0.
                        presenter.openDoor(which);
                    }
                }).create();
    }
}
