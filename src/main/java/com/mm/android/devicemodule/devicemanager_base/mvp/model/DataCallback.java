package com.mm.android.devicemodule.devicemanager_base.mvp.model;

/**
 * Result sink for a DataModel: either the data or an error message.
 */
public interface DataCallback<T> {
    void onSuccess(T t);
    void onError(String message);
}
