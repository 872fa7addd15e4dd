/*
 * Holds constants of the device interfaces.
 */
package com.mm.android.devicemodule.devicebase.helper;

/**
 * Constants of the device interfaces.
 */
public class InterfaceConstant {
    /**
     * Schedule periods, Sunday first; the names are the ones the device uses in its rules.
     */
    public enum Period {
        /**
         * ordinal() follows this order, Sunday 0 to Saturday 6, and name() gives the text used in
         * rules.
         */
        Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday
    }
}
