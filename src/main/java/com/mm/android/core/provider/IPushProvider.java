/*
 * Keeps this install's push state: the push info for a Context, whether the app is subscribed at
 * the cloud and with what parameter, and alarm subscription per device. subscribe takes a timeout
 * and, like subscribeDevice, reports failure as BusinessException, while the state getters and
 * setPushSubscribed declare none.
 */
package com.mm.android.core.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Push registration of the app and its subscription at the cloud.
 */
public interface IPushProvider extends IProvider {
    String getPushInfoJson(Context context);

    boolean isPushSubscribed();

    void setPushSubscribed(boolean subscribed);

    String getSubscribeParam();

    boolean isPushUnavailable();

    boolean subscribe(String senderId, String token, String subscribeParam, String timeFormat, String extra, long timeOffset, int timeout) throws BusinessException;

    /** Subscribes (on) or cancels this install's alarm push of the device; refused without a push token. */
    void subscribeDevice(String device, boolean on) throws BusinessException;

    boolean isDeviceSubscribed(String device);
}
