package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the share list: the account and a button that asks to cancel its share.
 */
public class ShareListAdapter extends BaseAdapter {

    public interface ShareListAdapterListener {
        void showCancelShareDialog(SharedAccountEntity account);
    }

    private final Context context;
    private final int layoutRes;
    private final ShareListAdapterListener listener;
    // Never null: the screen reads its size even when the list failed to load.
    private List<SharedAccountEntity> data = new ArrayList<>();

    public ShareListAdapter(Context context, int layoutRes, ShareListAdapterListener listener) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    /**
     * Keeps the list itself, so rows the screen appends to getData() show on the next bind.
     */
    public void setData(List<SharedAccountEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<SharedAccountEntity> getData() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        final SharedAccountEntity account = data.get(position);
        ((TextView) convertView.findViewById(R.id.share_item_account)).setText(account.getToAccount());
        convertView.findViewById(R.id.share_item_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showCancelShareDialog(account);
            }
        });
        return convertView;
    }
}
