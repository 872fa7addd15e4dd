/*
 * A plain result record of a device login, filled and cached by LoginModule; channelCount is set
 * only when the login succeeds.
 */
package com.mm.android.mobilecommon.login;

/**
 * A login to a device: handle 0 means refused, with errorCode and the logins left before the
 * device locks (leftLogTimes).
 */
public class LoginHandle {
    public long handle;
    public int errorCode;
    public int leftLogTimes;
    public int channelCount;
}
