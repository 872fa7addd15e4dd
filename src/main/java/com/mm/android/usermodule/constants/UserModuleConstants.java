/*
 * Holds the key and value strings that the writer and the reader of the sign-in origin must both
 * use.
 */
package com.mm.android.usermodule.constants;

/**
 * Keys of the user module.
 */
public class UserModuleConstants {
    /** The login config saved before the sign-in screen opens: the screen the sign-in came from. */
    public static final String LOGIN_CONFIG_KEY = "login_from";
    public static final String LOGIN_CONFIG_VALUE = "me_page";
}
