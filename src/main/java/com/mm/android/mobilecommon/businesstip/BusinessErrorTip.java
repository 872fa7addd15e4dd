/*
 * Turns a BusinessErrorCode into a string resource id for a user message, grouping related codes
 * onto one text and sending every unlisted code to the generic unknown-error text.
 */
package com.mm.android.mobilecommon.businesstip;

import com.mm.android.mobilecommon.R;

/**
 * Maps a BusinessErrorCode to the id of the string shown to the user.
 */
public class BusinessErrorTip {

    public static int getErrorTipInt(int errorCode) {
        switch (errorCode) {
            // Raised by PushConfigProvider.subscribeDevice when the push service refuses a device
            // subscription.
            case BusinessErrorCode.BEC_USER_PUSH_ID_IS_NULL:
                return R.string.push_subscribe_failed;
            case BusinessErrorCode.BEC_COMMON_TIME_OUT:
            // A null-data result is shown the same way as a timeout.
            case BusinessErrorCode.BEC_COMMON_NULL_DATE:
                return R.string.mobile_common_bec_common_timeout;
            case BusinessErrorCode.BEC_COMMON_CONNECT_UNUSUAL:
                return R.string.mobile_common_bec_common_connect_unusual;
            case BusinessErrorCode.BEC_DEVICE_OFFLINE:
            case BusinessErrorCode.BEC_FITTING_OFFLINE:
                return R.string.mobile_common_bec_device_offline;
            case BusinessErrorCode.BEC_DEVICE_NOT_EXIST:
                return R.string.mobile_common_bec_device_not_exist;
            case BusinessErrorCode.BEC_DEVICE_NOT_SUPPORT:
                return R.string.mobile_common_bec_device_not_support;
            case BusinessErrorCode.BEC_COMMON_UNAUTHORIZED:
            case BusinessErrorCode.BEC_USER_AUTH_ERROR:
            case BusinessErrorCode.BEC_LOGIN_ERROR:
                return R.string.mobile_common_bec_user_auth_error;
            // Every code without a case above lands here, so a new BusinessErrorCode shows this
            // text until it is given its own case.
            default:
                return R.string.mobile_common_bec_common_unknown;
        }
    }
}
