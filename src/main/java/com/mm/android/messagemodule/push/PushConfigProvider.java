/*
 * Push registration for the app's push service: the token comes from PushClient, the subscribed
 * flag lives in the private "push_config" preferences, and cloud and per-device subscriptions go
 * through CloudSDK and PushClient. Every helper fetches the context from AppSessionManager on each
 * call, so the session must have its app service set before any method runs. Failures of either
 * SDK surface as BusinessException.
 */
package com.mm.android.messagemodule.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.core.provider.IPushProvider;
import com.mm.android.mobilecommon.businesstip.BusinessErrorCode;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.provider.AppSessionManager;
import com.mm.easy4IpApi.CloudSDK;
import com.push.PushClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's push registration: the push service's token and whether the cloud has the
 * subscription.
 */
public class PushConfigProvider implements IPushProvider {
    @Override
    public void init(Context context) {
    }

    private static Context context() {
        return AppSessionManager.appService().getContext();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences("push_config", Context.MODE_PRIVATE);
    }

    /**
     * Builds {"token": <push token>, "way": "google"}; a JSON error is only printed, which can
     * leave the object partly filled.
     */
    @Override
    public String getPushInfoJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", PushClient.getToken(context));
            json.put("way", "google");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public boolean isPushSubscribed() {
        // Defaults to false until setPushSubscribed has stored a value; apply() writes to disk
        // asynchronously, but a later read of the same preferences sees the new value at once.
        return prefs().getBoolean("subscribed", false);
    }

    @Override
    public void setPushSubscribed(boolean subscribed) {
        prefs().edit().putBoolean("subscribed", subscribed).apply();
    }

    @Override
    public String getSubscribeParam() {
        return context().getPackageName();
    }

    @Override
    public boolean isPushUnavailable() {
        return PushClient.getToken(context()).isEmpty();
    }

    /**
     * The three values are joined with "|", e.g. "123|abc|com.example.app". Any result other than
     * CloudSDK.OK becomes the exception's code, so a normal return is always true.
     */
    @Override
    public boolean subscribe(String senderId, String token, String subscribeParam, String timeFormat, String extra, long timeOffset, int timeout) throws BusinessException {
        // The cloud keeps the subscription for the signed-in account.
        int result = CloudSDK.subscribePush(senderId + "|" + token + "|" + subscribeParam);
        if (result != CloudSDK.OK) {
            throw new BusinessException(result);
        }
        return true;
    }

    /** The push service keeps the device's alarm push for this install's token. */
    @Override
    public void subscribeDevice(String device, boolean on) throws BusinessException {
        // A false return is reported as BEC_USER_PUSH_ID_IS_NULL, which BusinessErrorTip shows as
        // the push subscribe failure text.
        if (!PushClient.subscribeDevice(context(), device, on)) {
            throw new BusinessException(BusinessErrorCode.BEC_USER_PUSH_ID_IS_NULL);
        }
    }

    @Override
    public boolean isDeviceSubscribed(String device) {
        return PushClient.isDeviceSubscribed(context(), device);
    }
}
