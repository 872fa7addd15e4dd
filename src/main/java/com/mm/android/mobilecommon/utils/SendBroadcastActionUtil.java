/*
 * Sends the sign-out broadcast ACTION_LOGIN_OUT with the reason code in the EXTRA_CODE extra, for
 * any part of the app listening for it.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.Intent;

/**
 * App-wide broadcasts.
 */
public class SendBroadcastActionUtil {

    public static final String ACTION_LOGIN_OUT = "com.mm.android.action.LOGIN_OUT";
    public static final String EXTRA_CODE = "code";

    /** Tells the app the account was signed out (e.g. 2027: signed in elsewhere). */
    public static void sendLoginOutAction(Context context, int code) {
        Intent intent = new Intent(ACTION_LOGIN_OUT);
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_CODE, code);
        context.sendBroadcast(intent);
    }
}
