/*
 * Runs the format on the AsyncTask background thread. It gets a login handle for the device, calls
 * the SDK format on that handle, and hands the outcome to the listener on the main thread.
 */
package com.mm.buss.cctv.sdcard;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;

/**
 * Formats the device's SD card. Result 0 on success, else the device's error code.
 */
public class FormatSDCardTask extends AsyncTask<Void, Void, Integer> {
    private final Device device;
    private final OnFormatResultListener listener;

    public FormatSDCardTask(Device device, OnFormatResultListener listener) {
        this.device = device;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
        // A zero handle means no login; the login's errorCode is returned and the format is never
        // attempted.
        if (loginHandle.handle == 0) {
            return loginHandle.errorCode;
        }
        return INetSDK.FormatSDCard(loginHandle.handle) ? 0 : INetSDK.GetLastError();
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the main thread after doInBackground; the listener given to the constructor must
        // not be null.
        listener.onFormatResult(result);
    }

    public interface OnFormatResultListener {
        void onFormatResult(int result);
    }
}
