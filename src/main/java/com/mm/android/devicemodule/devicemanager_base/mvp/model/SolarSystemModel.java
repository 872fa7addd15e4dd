/*
 * Holds a SolarSystemItem: getItem and saveItem work on it directly, while loadItem and
 * loadItemAt, the latter by position, take a Handler.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.devicemodule.devicemanager_base.entity.SolarSystemItem;

public interface SolarSystemModel {
    SolarSystemItem getItem();
    void loadItem(Handler handler);
    void loadItemAt(Handler handler, int position);
    void saveItem(SolarSystemItem item);
}
