/*
 * Single-choice adapter that keeps the choice as an index instead of on the items; each tap stores
 * the row's position and redraws the list.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;

/**
 * The siren's rings, one of them selected: tapping a row selects it.
 */
public class RingstoneAdapter extends ListRowAdapter<RingstoneConfig.RingBean> {
    /**
     * -1 means no row is checked; an index past the list's end likewise checks none, as no
     * position matches it.
     */
    private int selectedIndex = -1;

    public RingstoneAdapter(Context context, int itemLayout) {
        super(context, itemLayout);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected void bindRow(View row, final int position) {
        ((TextView) row.findViewById(R.id.ring_item_name)).setText(data.get(position).getName());
        row.findViewById(R.id.ring_item_check).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is stored, so the choice follows the
                // position, not the item, if the list changes.
                setSelectedIndex(position);
            }
        });
    }
}
