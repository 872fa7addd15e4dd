package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The siren's rings, one of them selected: tapping a row selects it.
 */
public class RingstoneAdapter extends BaseAdapter {
    private final Context context;
    private final int itemLayout;
    private List<RingstoneConfig.RingBean> data = new ArrayList<>();
    private int selectedIndex = -1;

    public RingstoneAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    public void setData(List<RingstoneConfig.RingBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.ring_item_name)).setText(data.get(position).getName());
        convertView.findViewById(R.id.ring_item_check).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedIndex(position);
            }
        });
        return convertView;
    }
}
