/*
 * Adds door-lock opening to the live preview. openLock asks the device on a worker thread how many
 * locks it has, keeps that count on the main thread for the lock dialog to read, and picks which
 * prompt to show. openDoor then sends the chosen lock index and toasts the result. Both calls
 * reuse the base class's login session and thread helpers.
 */
package com.mm.android.playmodule.mvp.presenter;

import com.company.NetSDK.INetSDK;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.mvp.contract.DoorCallingContract;

/**
 * Door station preview: opening its locks.
 */
public class DoorPresenter<V extends DoorCallingContract.View> extends PlayPresenter<V> {

    /**
     * The last lock count read by openLock. It stays 0 until the first answer arrives and is only
     * written on the main thread.
     */
    private int doorLockCount;

    public DoorPresenter(V view) {
        super(view);
    }

    /** One lock is opened after a confirmation; several are picked from the lock dialog. */
    public void openLock() {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                final int count = INetSDK.GetDoorLockCount(login());
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        doorLockCount = count;
                        // Zero locks is reported as a failed open. With exactly one lock,
                        // confirmation is asked for index 0 without a dialog.
                        if (count == 0) {
                            toast(R.string.door_open_failed);
                        } else if (count == 1) {
                            view.showOpenDoorConfirm(0);
                        } else {
                            view.showDoorLockDialog();
                        }
                    }
                });
            }
        });
    }

    public int getDoorLockCount() {
        return doorLockCount;
    }

    public void openDoor(final int unitId) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // Whether the open call succeeded picks the toast, which is posted back to the
                // main thread.
                toastOnMain(INetSDK.OpenDoor(login(), unitId) ? R.string.door_open_success : R.string.door_open_failed);
            }
        });
    }
}
