/*
 * Plain request holder with public fields the caller fills; unset fields stay null or 0.
 */
package com.mm.android.mobilecommon.mm.params;

/**
 * A config to set on a device: the command, the channel and the command's value.
 */
public class IN_SetNewDevConfig {
    public String nCommand;
    public int nChannelID;
    public Object nCommandObject;
}
