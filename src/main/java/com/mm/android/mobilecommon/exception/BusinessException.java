/*
 * Carries an int error code beside the message. The description is also passed on as the exception
 * message, so getMessage() returns it.
 */
package com.mm.android.mobilecommon.exception;

/**
 * A failed business call (device, cloud, store) with its error code, see BusinessErrorCode.
 */
public class BusinessException extends Exception {

    public int errorCode;
    public String errorDescription;

    public BusinessException(int errorCode) {
        // Without a description, the message is built from the code: code 5 gives "error code 5".
        this(errorCode, "error code " + errorCode);
    }

    public BusinessException(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
