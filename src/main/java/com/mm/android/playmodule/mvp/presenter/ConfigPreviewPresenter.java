/*
 * Adds no behaviour of its own; it only binds the play presenter to a configuration preview view.
 */
package com.mm.android.playmodule.mvp.presenter;

import com.mm.android.playmodule.mvp.contract.ConfigPreviewContract;

/**
 * Preview of one channel while its settings (PTZ, colour) are configured.
 */
public class ConfigPreviewPresenter<V extends ConfigPreviewContract.View> extends PlayPresenter<V> {

    public ConfigPreviewPresenter(V view) {
        super(view);
    }
}
