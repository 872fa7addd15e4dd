// Stand-in for the device SDK's login answer (see StandInDevice).
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex {
    public String sSerialNumber;
    public int nChanNum;
    /** Logins left after a wrong password. */
    public int byLeftLogTimes;
}
