package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

/**
 * Source of T that reports either through a reply Handler or a DataCallback.
 */
public interface DataModel<T> {
    void fetchData(Handler replyHandler);
    void cancel();
    void setCallback(DataCallback<T>  callback);
    void clearCallback();
}
