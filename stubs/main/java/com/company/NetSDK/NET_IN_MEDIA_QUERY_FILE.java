// Stand-in for the device SDK's record-file query condition (see StandInDevice).
package com.company.NetSDK;

public class NET_IN_MEDIA_QUERY_FILE {
    public NET_TIME stuStartTime = new NET_TIME();
    public NET_TIME stuEndTime = new NET_TIME();
    /** Channel and record type to find; -1 finds all. */
    public int nChannelID = -1;
    public int nFileType = -1;
}
