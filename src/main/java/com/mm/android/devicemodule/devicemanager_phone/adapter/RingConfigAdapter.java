package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.RingSoundPresenter;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The door bell's rings: the bell plays one, so tapping a row checks it and unchecks the others.
 */
public class RingConfigAdapter extends BaseAdapter {
    private final Context context;
    private final int itemLayout;
    private List<RingsInfo> data = new ArrayList<>();

    public RingConfigAdapter(Context context, int itemLayout, RingSoundPresenter presenter) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    public void setData(List<RingsInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<RingsInfo> getData() {
        return data;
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
        RingsInfo info = data.get(position);
        ((TextView) convertView.findViewById(R.id.ring_item_name)).setText(info.getName());
        convertView.findViewById(R.id.ring_item_check).setVisibility(info.isChecked() ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (RingsInfo ring : data) {
                    ring.setChecked(ring == data.get(position));
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
