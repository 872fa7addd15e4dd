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
}
