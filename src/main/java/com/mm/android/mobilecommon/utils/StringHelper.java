/*
 * Validation helpers: stringFilter rejects a name holding any forbidden character, and checkDevPwd
 * returns PWD_OK or the code of the first rule the password breaks.
 */
package com.mm.android.mobilecommon.utils;

/**
 * Checks on names and passwords the user types.
 */
public class StringHelper {

    public static final int PWD_OK = 0;
    public static final int PWD_DIFFERENT = 60001;
    public static final int PWD_RULE = 60002;
    public static final int PWD_LENGTH = 60003;

    private static final String NAME_FORBIDDEN = "'\"\\/:*?<>|%&;";

    /** True when the name holds none of the characters a device or channel name may not hold. */
    public static boolean stringFilter(String str) {
        // An empty name passes; a null one throws NullPointerException.
        for (int i = 0; i < str.length(); i++) {
            if (NAME_FORBIDDEN.indexOf(str.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Device password rule: both entries equal (else 60001), 8 to 32 characters (else 60003),
     * and at least two of letters, digits and symbols (else 60002). 0 when the password passes.
     */
    public static int checkDevPwd(String pwd, String confirm) {
        // The checks run in this order, so mismatched entries report 60001 even when they are also
        // too short.
        if (!pwd.equals(confirm)) {
            return PWD_DIFFERENT;
        }
        if (pwd.length() < 8 || pwd.length() > 32) {
            return PWD_LENGTH;
        }
        boolean letter = false, digit = false, symbol = false;
        for (char c : pwd.toCharArray()) {
            // Character.isLetter accepts non-ASCII letters too, and spaces count as symbols.
            // Example: "abcdefgh" holds only letters and gives 60002; "abcd1234" passes with 0.
            if (Character.isLetter(c)) {
                letter = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else {
                symbol = true;
            }
        }
        int kinds = (letter ? 1 : 0) + (digit ? 1 : 0) + (symbol ? 1 : 0);
        return kinds >= 2 ? PWD_OK : PWD_RULE;
    }
}
