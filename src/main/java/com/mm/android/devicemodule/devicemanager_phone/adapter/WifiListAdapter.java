/*
 * Binds each WifiInfo row's name and lock icon from its SSID and auth fields; nothing else on the
 * row is set.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;

/**
 * Rows of the Wi-Fi list: the network name, with a lock for networks that need a password.
 */
public class WifiListAdapter extends ListRowAdapter<WifiInfo> {

    public WifiListAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
    }

    @Override
    protected void bindRow(View row, int position) {
        WifiInfo info = data.get(position);
        ((TextView) row.findViewById(R.id.wifi_item_name)).setText(info.getSSID());
        // Only an auth of OPEN, in any letter case, hides the lock; any other value, null
        // included, shows it.
        row.findViewById(R.id.wifi_item_lock).setVisibility("OPEN".equalsIgnoreCase(info.getAuth()) ? View.INVISIBLE : View.VISIBLE);
    }
}
