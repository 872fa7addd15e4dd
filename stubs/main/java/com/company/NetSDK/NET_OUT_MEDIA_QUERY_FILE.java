// Stand-in for the device SDK's record-file query result (see StandInDevice).
package com.company.NetSDK;

public class NET_OUT_MEDIA_QUERY_FILE {
    public NET_TIME stuStartTime = new NET_TIME();
    public NET_TIME stuEndTime = new NET_TIME();
    /** 0 normal, 1 alarm, 2 motion detect, 3 smart. */
    public int nFileType;
}
