/*
 * Custom view that redraws whenever setTimes hands it a new day-to-segments map; onDraw splits the
 * height evenly among the days and maps each segment's start and end, as seconds of the day, onto
 * the bar area.
 */
package com.mm.android.devicemodule.devicemanager_base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mm.android.devicemodule.devicemanager_base.entity.DetectTime;
import com.mm.android.devicemodule.devicemanager_base.entity.DetectTimeSegment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Weekly schedule chart: one row per day in map order, its label on the left and a bar for each
 * segment on a 24-hour line.
 */
public class DetectView extends View {
    private LinkedHashMap<String, List<DetectTimeSegment>> times;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(LinkedHashMap<String, List<DetectTimeSegment>> times) {
        this.times = times;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before setTimes or for an empty map, which also keeps the row height
        // from dividing by zero.
        if (times == null || times.isEmpty()) {
            return;
        }
        float rowHeight = getHeight() / (float) times.size();
        // The left sixth of the width holds the day labels and the bars fill the rest; for a
        // 600-pixel view, left is 100 and width 500.
        float left = getWidth() / 6f;
        float width = getWidth() - left;
        paint.setTextSize(rowHeight / 3);
        int row = 0;
        for (Map.Entry<String, List<DetectTimeSegment>> day : times.entrySet()) {
            // Each bar takes the middle half of its row: with a 700-pixel height and seven days,
            // row 2 spans 225 to 275.
            float top = row * rowHeight + rowHeight / 4;
            float bottom = top + rowHeight / 2;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(day.getKey(), 0, bottom, paint);
            paint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
            canvas.drawRect(left, top, getWidth(), bottom, paint);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            for (DetectTimeSegment segment : day.getValue()) {
                // A segment from 06:00:00 to 12:00:00 is 21600 to 43200 seconds, drawn from x 225
                // to 350 on that 600-pixel view.
                canvas.drawRect(left + width * seconds(segment.startTime) / 86400f, top,
                        left + width * seconds(segment.endTime) / 86400f, bottom, paint);
            }
            row++;
        }
    }

    /**
     * Seconds since midnight; 23:59:59 gives 86399, one second short of the right edge.
     */
    private static int seconds(DetectTime time) {
        return time.getHour() * 3600 + time.getMinute() * 60 + time.getSecond();
    }
}
