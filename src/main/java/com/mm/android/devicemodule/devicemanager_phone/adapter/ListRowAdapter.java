/*
 * Base adapter for the phone lists: it holds the data list, inflates the item layout only for rows
 * that are not recycled, and leaves all binding to the subclass's bindRow, which getView calls for
 * every row shown.
 */
package com.mm.android.devicemodule.devicemanager_phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows inflated from one item layout; each adapter binds its own row.
 */
public abstract class ListRowAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    // Never null: screens read its size even when the list failed to load.
    protected List<T> data = new ArrayList<>();

    protected ListRowAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * Keeps the list itself, so rows a screen appends to getData() show on the next bind.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads straight from the list, so a position past its end throws.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so bindRow must set every view state and listener again rather than
        // rely on what a fresh row starts with.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        bindRow(convertView, position);
        return convertView;
    }

    protected abstract void bindRow(View row, int position);
}
