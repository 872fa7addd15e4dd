/*
 * Turns an integer error code into a localized message through a fixed fallback order. The four
 * device login and network codes map straight to their own string resources, and any other code is
 * looked up in BusinessErrorTip. After that the caller's defaultMessage is used, and last a
 * resource text formatted with the code itself.
 */
package com.mm.android.provider;

import android.content.Context;

import com.company.NetSDK.INetSDK;
import com.mm.android.core.provider.IErrorMessageProvider;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;

/**
 * Error code to user message: the one implementation behind every call form of the facade.
 * Device login codes (the SDK's 0x800000xx) have their own texts; the others go through
 * BusinessErrorTip. An unknown code gives defaultMessage, or a text with the code.
 */
public class ErrorMessageProvider implements IErrorMessageProvider {
    @Override
    public String getErrorMessage(Context context, int code, String defaultMessage) {
        switch (code) {
            case INetSDK.NET_LOGIN_ERROR_PASSWORD:
                return context.getString(R.string.detail_error_password);
            case INetSDK.NET_LOGIN_ERROR_USER:
                return context.getString(R.string.detail_error_user_not_exist);
            case INetSDK.NET_LOGIN_ERROR_LOCKED:
                return context.getString(R.string.device_add_lock_tag);
            case INetSDK.NET_NETWORK_ERROR:
                return context.getString(R.string.detail_error_timeout);
        }
        int tip = BusinessErrorTip.getErrorTipInt(code);
        // BusinessErrorTip answers the shared unknown resource for codes it does not know, so only
        // that id falls through to the later steps.
        if (tip != R.string.mobile_common_bec_common_unknown) {
            return context.getString(tip);
        }
        // UserLoginActivity and DeviceTask pass an empty string here, so for them an unknown code
        // always ends on the text that carries the code.
        if (defaultMessage != null && !defaultMessage.isEmpty()) {
            return defaultMessage;
        }
        return context.getString(R.string.detail_error_code, code);
    }
}
