/*
 * Single-choice adapter over RingsInfo whose checked flags live on the items themselves; a tap
 * rewrites every flag and rebinds the list.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.RingSoundPresenter;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;

/**
 * The door bell's rings: the bell plays one, so tapping a row checks it and unchecks the others.
 */
public class RingConfigAdapter extends ListRowAdapter<RingsInfo> {

    public RingConfigAdapter(Context context, int itemLayout, RingSoundPresenter presenter) {
        super(context, itemLayout);
    }

    @Override
    protected void bindRow(View row, final int position) {
        RingsInfo info = data.get(position);
        ((TextView) row.findViewById(R.id.ring_item_name)).setText(info.getName());
        // Invisible rather than gone, so the row keeps its layout whichever ring is checked.
        row.findViewById(R.id.ring_item_check).setVisibility(info.isChecked() ? View.VISIBLE : View.INVISIBLE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (RingsInfo ring : data) {
                    // Compared by identity with the tapped item, so only that object is checked
                    // even when other rings carry the same name.
                    ring.setChecked(ring == data.get(position));
                }
                notifyDataSetChanged();
            }
        });
    }
}
