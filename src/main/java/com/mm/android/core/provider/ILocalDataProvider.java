/*
 * Answers one question for modules: whether the session is a local login.
 */
package com.mm.android.core.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ILocalDataProvider extends IProvider {
    boolean isLocalLogin();
}
