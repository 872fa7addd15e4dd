// Stand-in for the phone's push service (the app cannot reach a real one here): registration hands
// out a token for this install and keeps it; messages are handed straight to the listener set.
package com.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushClient {
    public interface MessageListener {
        void onMessage(String message);
    }

    private static MessageListener listener;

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

    public static void setMessageListener(MessageListener l) {
        listener = l;
    }

    /** Delivers a message as the push service would. */
    public static void deliver(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }
}
