// Stand-in for the cloud SDK's upgrade listener (see CloudSDK).
package com.mm.easy4IpApi;

public interface IAppListener {
    /** state 1 downloading, 2 upgrading, 3 installing, 4 done; percent 0..100. */
    void onPrgress(int update_state, int update_percent);

    void onError(int errorCount, int errorCode);

    void onUpgradeFinshed();
}
