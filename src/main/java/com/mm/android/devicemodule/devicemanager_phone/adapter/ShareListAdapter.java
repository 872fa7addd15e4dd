/*
 * Binds each shared account's name and passes the account of the row whose cancel button is tapped
 * to the listener given at construction.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;

/**
 * Rows of the share list: the account and a button that asks to cancel its share.
 */
public class ShareListAdapter extends ListRowAdapter<SharedAccountEntity> {

    public interface ShareListAdapterListener {
        void showCancelShareDialog(SharedAccountEntity account);
    }

    private final ShareListAdapterListener listener;

    public ShareListAdapter(Context context, int layoutRes, ShareListAdapterListener listener) {
        super(context, layoutRes);
        this.listener = listener;
    }

    @Override
    protected void bindRow(View row, int position) {
        // Final so the click listener reports this row's account; a recycled row gets a fresh
        // listener on each bind, so a tap never reports an earlier account.
        final SharedAccountEntity account = data.get(position);
        ((TextView) row.findViewById(R.id.share_item_account)).setText(account.getToAccount());
        row.findViewById(R.id.share_item_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showCancelShareDialog(account);
            }
        });
    }
}
