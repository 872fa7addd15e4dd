// Stand-in for the phone's push service (the app cannot reach a real one here): registration hands
// out a token for this install and keeps it.
package com.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushClient {
    /** Registers this install and returns its token; the same token on every later call. */
    public static synchronized String register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push_client", Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    /** The token of this install, empty before register. */
    public static String getToken(Context context) {
        return context.getSharedPreferences("push_client", Context.MODE_PRIVATE).getString("token", "");
    }

    /** Subscribes (on) or cancels the alarm push of a device for this install's token; false without a token. */
    public static synchronized boolean subscribeDevice(Context context, String device, boolean on) {
        String token = getToken(context);
        if (token.isEmpty()) {
            return false;
        }
        context.getSharedPreferences("push_client", Context.MODE_PRIVATE).edit().putBoolean(token + "/" + device, on).apply();
        return true;
    }

    /** Whether this install's token has the device's alarm push subscribed. */
    public static boolean isDeviceSubscribed(Context context, String device) {
        return context.getSharedPreferences("push_client", Context.MODE_PRIVATE).getBoolean(getToken(context) + "/" + device, false);
    }
}
