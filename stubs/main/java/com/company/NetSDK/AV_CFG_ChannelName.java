// Stand-in for the device SDK's channel-title config (see StandInDevice).
package com.company.NetSDK;

public class AV_CFG_ChannelName {
    /** UTF-8 name, zero padded. */
    public byte[] szName = new byte[64];
}
