/*
 * Maps an error code to display text for a context, given a default message; getErrorString only
 * forwards to getErrorMessage.
 */
package com.mm.android.core.provider;

import android.content.Context;

public interface IErrorMessageProvider {
    String getErrorMessage(Context context, int code, String defaultMessage);

    default String getErrorString(Context context, int code, String defaultMessage) {
        return getErrorMessage(context, code, defaultMessage);
    }
}
