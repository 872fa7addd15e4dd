/*
 * Draws a half disc centred on the bottom middle of the view, split into as many equal wedges as
 * the state array has entries: blue for true, grey for false. A tap released over the half disc
 * flips the wedge under it, redraws, and hands the listener a copy of all states. The array is
 * copied on the way in and on the way out, so callers never share it with the view.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * PIR detection area: a half disc seen from the sensor at the bottom centre, split into equal
 * zones from left to right. A tap toggles the zone under it; the drawn radius follows the
 * detection range in percent.
 */
public class PIRAreaView extends View {
    /**
     * Keys are wedge indexes 0 to n-1 from left to right, and both the touch code and onDraw look
     * wedges up by those keys.
     */
    private SparseBooleanArray states = new SparseBooleanArray();
    /**
     * Percent of the largest half disc that fits in the view; 100 fills it.
     */
    private int radius = 100;
    private MotionAreaRingListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface MotionAreaRingListener {
        void onMotionAreaRingChangeResult(SparseBooleanArray result, boolean reached100);
    }

    public PIRAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MotionAreaRingListener listener) {
        this.listener = listener;
    }

    public void setStates(SparseBooleanArray states) {
        this.states = states.clone();
        invalidate();
    }

    public SparseBooleanArray getStates() {
        return states.clone();
    }

    public void setRadius(int radius) {
        setMotionAreaRadius(radius);
    }

    public void setMotionAreaRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming ACTION_DOWN is what makes the view receive the later ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || states.size() == 0) {
            return false;
        }
        // Angle from the left end of the half disc (0) to its right end (180 degrees).
        double angle = Math.toDegrees(Math.atan2(getHeight() - event.getY(), getWidth() / 2f - event.getX()));
        // Taps below the bottom edge give a negative angle and are ignored.
        if (angle < 0 || angle > 180) {
            return false;
        }
        // Example with 4 wedges: each spans 45 degrees, so 100 degrees gives wedge 2. Exactly 180
        // degrees would give 4, which min clamps to 3.
        int zone = Math.min(states.size() - 1, (int) (angle / (180.0 / states.size())));
        states.put(zone, !states.get(zone));
        invalidate();
        if (listener != null) {
            listener.onMotionAreaRingChangeResult(states.clone(), false);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = states.size();
        if (n == 0) {
            return;
        }
        // Example: a 400 by 300 view at radius 50 gives min(200, 300) times 0.5 = 100 pixels.
        float r = Math.min(getWidth() / 2f, getHeight()) * radius / 100f;
        RectF oval = new RectF(getWidth() / 2f - r, getHeight() - r, getWidth() / 2f + r, getHeight() + r);
        float sweep = 180f / n;
        for (int i = 0; i < n; i++) {
            paint.setColor(states.get(i) ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0xBD, 0xBD, 0xBD));
            // Canvas angles run clockwise from 3 o'clock, so 180 starts at the left end and wedge
            // 0 is the leftmost, matching the touch angle. The sweep is 2 degrees short to leave a
            // gap between wedges.
            canvas.drawArc(oval, 180 + i * sweep, sweep - 2, true, paint);
        }
    }
}
