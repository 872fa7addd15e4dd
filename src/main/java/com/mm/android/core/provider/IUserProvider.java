/*
 * Session of the signed-in user: login takes the values handed out at sign-in, the getters read
 * them back, and setHeadIconUrl changes the head icon afterwards; getUserFolder gives that user's
 * folder.
 */
package com.mm.android.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;

/**
 * The signed-in user of the session.
 */
public interface IUserProvider extends IProvider {
    /** Stores the session the cloud handed out at sign-in. */
    void login(String username, String userId, String token, String nickName, String email, String headIconUrl);

    String getUserFolder();

    String getUsername();

    String getUserId();

    String token();

    UniUserInfo getUserInfo();

    void setHeadIconUrl(String url);
}
