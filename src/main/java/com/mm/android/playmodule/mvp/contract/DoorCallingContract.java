/*
 * Adds the door calling callbacks to the play view: asking to unlock and door status updates with
 * a count.
 */
package com.mm.android.playmodule.mvp.contract;

public interface DoorCallingContract {

    interface View extends PlayContract.View {
        void showDoorLockDialog();

        void onDoorStatusChanged(int updateCnt);
    }
}
