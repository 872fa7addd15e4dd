// Stand-in for the phone's push service (the app cannot reach a real one here): registration hands
// out a token for this install and keeps it, with the devices whose alarm push it subscribed.
// A run delivers a message to the app's receiver as the push server would (deliver). A message is the text of a
// JSON object whose "type" says what happened:
//   {"type":"upgrade","devSN":serial,"upgradeState":"upgradeSuccess" or another state}: a device's cloud upgrade ended;
//   {"type":"callHungUp","devSN":serial}: the call of a door station was hung up;
//   {"type":"anatomyTemp","msg":alarm,"linkChannelNums":[channel numbers]}: a body-temperature alarm, whose alarm
//   object holds deviceSN, channel (from 0), time (epoch ms), temperature, temperatureType (0 low, 1 normal, 2 high)
//   and bigPicture, smallPicture (local file paths).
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

    /** The app's receiver of push messages. */
    public interface Receiver {
        void onMessage(String message);
    }

    private static volatile Receiver receiver;

    /** The app registers its receiver; a later one replaces it. */
    public static void setReceiver(Receiver appReceiver) {
        receiver = appReceiver;
    }

    /** Delivers a message to the app's receiver, as the push server does; false when the app has none. */
    public static boolean deliver(String message) {
        Receiver appReceiver = receiver;
        if (appReceiver != null) {
            appReceiver.onMessage(message);
        }
        return appReceiver != null;
    }
}
