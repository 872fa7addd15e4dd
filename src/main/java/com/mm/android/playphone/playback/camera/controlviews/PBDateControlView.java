/*
 * Date bar of playback. The owner must call init to inflate the layout before refresh or
 * setLoading, which use the views unchecked. The shown day and type strings are stored, then
 * written to the views by refresh. The previous and next arrows and a tap on the day go to one
 * OnDateClickListener, which must be set before any click.
 */
package com.mm.android.playphone.playback.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;

/**
 * The day and record type searched, with arrows to the previous and next day; a tap on the day
 * opens the date screen.
 */
public class PBDateControlView extends BaseView implements View.OnClickListener {

    public interface OnDateClickListener {
        void onPreviousDateClick();

        void onNextDateClick();

        void onDateClick();
    }

    private OnDateClickListener listener;
    private TextView dateText;
    private TextView typeText;
    private View loading;
    /**
     * Empty until setDateInfo is called, so a refresh before then clears both texts.
     */
    private String date = "";
    private String recordType = "";

    public PBDateControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.play_pb_date_control, this);
        dateText = (TextView) findViewById(R.id.pb_date_text);
        typeText = (TextView) findViewById(R.id.pb_date_type);
        loading = findViewById(R.id.pb_date_loading);
        dateText.setOnClickListener(this);
        findViewById(R.id.pb_date_previous).setOnClickListener(this);
        findViewById(R.id.pb_date_next).setOnClickListener(this);
    }

    public void setListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        dateText.setText(date);
        typeText.setText(recordType);
    }

    /**
     * Only the two strings are stored and shown; refresh writes them at once.
     */
    public void setDateInfo(String date, String recordTypeStr, int recordType) {
        this.date = date;
        this.recordType = recordTypeStr;
        refresh();
    }

    /** While a search runs the day cannot change. */
    public void setLoading(boolean isLoading) {
        // Only the arrows are disabled; the day text stays clickable and can still open the date
        // screen during loading.
        loading.setVisibility(isLoading ? VISIBLE : GONE);
        findViewById(R.id.pb_date_previous).setEnabled(!isLoading);
        findViewById(R.id.pb_date_next).setEnabled(!isLoading);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pb_date_previous) {
            listener.onPreviousDateClick();
        } else if (v.getId() == R.id.pb_date_next) {
            listener.onNextDateClick();
        } else {
            listener.onDateClick();
        }
    }
}
