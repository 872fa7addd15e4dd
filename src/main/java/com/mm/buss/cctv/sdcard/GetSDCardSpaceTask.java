/*
 * Gets a login handle for the device in the background and queries the SD card through the SDK.
 * Back on the main thread, it reduces the returned array to the three-way result plus the used and
 * free figures for the listener.
 */
package com.mm.buss.cctv.sdcard;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;

/**
 * Reads the used and free space of the device's SD card (MB). Result -1: the device could not be
 * read; 0: no card; 1: the space figures.
 */
public class GetSDCardSpaceTask extends AsyncTask<Void, Void, long[]> {
    private final Device device;
    private final OnSpaceInfoResultListener listener;

    public GetSDCardSpaceTask(Device device, OnSpaceInfoResultListener listener) {
        this.device = device;
        this.listener = listener;
    }

    @Override
    protected long[] doInBackground(Void... params) {
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
        // A zero handle skips the query; null then reaches onPostExecute as result -1, as would a
        // null array from QuerySDCard.
        return loginHandle.handle == 0 ? null : INetSDK.QuerySDCard(loginHandle.handle);
    }

    @Override
    protected void onPostExecute(long[] card) {
        if (card == null) {
            listener.onSpaceInfoResult(-1, 0, 0);
        } else if (card[0] == 0) {
            listener.onSpaceInfoResult(0, 0, 0);
        } else {
            // card[2] goes out as used and card[1] minus card[2] as free, so card[1] is the total;
            // for example, a total of 32000 with 12000 used gives unused 20000. Both figures are
            // narrowed from long to int.
            listener.onSpaceInfoResult(1, (int) card[2], (int) (card[1] - card[2]));
        }
    }

    public interface OnSpaceInfoResultListener {
        void onSpaceInfoResult(int result, int used, int unused);
    }
}
