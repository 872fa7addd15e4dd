package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the Wi-Fi list: the network name, with a lock for networks that need a password.
 */
public class WifiListAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutRes;
    private List<WifiInfo> data = new ArrayList<>();

    public WifiListAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public void setData(List<WifiInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        WifiInfo info = data.get(position);
        ((TextView) convertView.findViewById(R.id.wifi_item_name)).setText(info.getSSID());
        convertView.findViewById(R.id.wifi_item_lock).setVisibility("OPEN".equalsIgnoreCase(info.getAuth()) ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
