/*
 * Masks account names for display, keeping any part from "@" onward unchanged.
 */
package com.mm.android.mobilecommon.utils;

/**
 * Text helpers for display.
 */
public class StringUtility {

    /**
     * Masks an account for display: the part before "@" (or the whole name) keeps its first and
     * last character with "***" between; a name of two characters or less keeps only the first.
     */
    public static String encryptUserName(String userName) {
        int at = userName.indexOf('@');
        String name = at >= 0 ? userName.substring(0, at) : userName;
        String rest = at >= 0 ? userName.substring(at) : "";
        if (name.length() <= 2) {
            return (name.isEmpty() ? "" : name.charAt(0)) + "***" + rest;
        }
        return name.charAt(0) + "***" + name.charAt(name.length() - 1) + rest;
    }
}
