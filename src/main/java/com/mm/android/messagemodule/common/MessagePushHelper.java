package com.mm.android.messagemodule.common;

import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.provider.AppSessionManager;
import com.push.PushClient;

/**
 * Registers the app with the push service; the token it gets is what the push provider reports.
 */
public class MessagePushHelper {
    public void init() {
        String token = PushClient.register(AppSessionManager.appService().getContext());
        LogUtil.d("push registered: " + token);
    }
}
