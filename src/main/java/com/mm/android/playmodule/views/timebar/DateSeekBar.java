/*
 * Draws a horizontal day timeline and turns drags into progress changes. Positions are fractions
 * of a day: x() maps a fraction to pixels so that the current progress sits at the centre, and
 * span() is the fraction of the day that is visible. onDraw paints the background, the recorded
 * clips, a yellow cut range along the bottom fifth and the centre marker. A touch reports its
 * start, moves and stop to the listener.
 */
package com.mm.android.playmodule.views.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The 24 hour time bar of a playback window. Progress is the fraction of the day from the start
 * date; the bar shows scale x 6 minutes around the progress, which sits under the centre line.
 * Dragging moves the day under the centre line.
 */
public class DateSeekBar extends View {

    private static final int DAY_SECONDS = 24 * 3600;

    /** A recorded span, in seconds from the start date. */
    public static class ClipRect {
        public final int startSecond;
        public final int endSecond;

        public ClipRect(int startSecond, int endSecond) {
            this.startSecond = startSecond;
            this.endSecond = endSecond;
        }
    }

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(DateSeekBar seekBar, float xPosition, float yPosition);

        void onStopTrackingTouch(DateSeekBar seekBar, long seconds, int timeSign);

        void onProgressChanged(DateSeekBar seekBar, float progress);

        void onTouchMoving(DateSeekBar seekBar, float xPosition, float yPosition);
    }

    private final Paint paint = new Paint();
    private Date startDate = new Date();
    private int winIndex;
    private OnSeekBarChangeListener listener;
    private boolean canTouch = true;
    private int fillColor = Color.GRAY;
    private List<ClipRect> clipRects = new ArrayList<>();
    /**
     * The default of 240 makes span() equal 240*360/86400 = 1, so the whole day fits the width.
     */
    private float scale = 240;
    private float progress;
    /**
     * Negative means unset. A cut that has a start but no stop runs to the current progress.
     */
    private float cutStartProgress = -1;
    private float cutStopProgress = -1;
    private float lastX;

    public DateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
    }

    public void setStartDate(Date date) {
        // Copied so that later changes to the caller's Date do not move the bar.
        startDate = new Date(date.getTime());
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void clear() {
        clipRects = new ArrayList<>();
        progress = 0;
        clearCut();
    }

    public void setProgress(float progress) {
        // Clamped to the range 0 to 1, so progress never leaves the day.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public Date getDateByProgress(float progress) {
        // Example: progress 0.5 adds round(43200) seconds, which is 12 hours, to the start date.
        return new Date(startDate.getTime() + Math.round(progress * DAY_SECONDS) * 1000L);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setFillColoe(int color) {
        fillColor = color;
        invalidate();
    }

    public void setClipRects(List<ClipRect> clipRects) {
        this.clipRects = clipRects;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public void setCutStartProgress(float progress) {
        cutStartProgress = progress;
        invalidate();
    }

    public void setCutStopProgress(float progress) {
        cutStopProgress = progress;
        invalidate();
    }

    public void clearCut() {
        cutStartProgress = -1;
        cutStopProgress = -1;
        invalidate();
    }

    /** Visible part of the day. */
    private float span() {
        // Each scale unit is 360 seconds; for example, scale 10 shows 3600/86400 of the day, about
        // 0.042, across the width.
        return scale * 360 / DAY_SECONDS;
    }

    private float x(float p) {
        // Example: with span 1 and progress 0.5, fraction 0 maps to width/2 - width/2 = 0, the
        // left edge.
        return getWidth() / 2f + (p - progress) / span() * getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(fillColor);
        for (ClipRect clip : clipRects) {
            canvas.drawRect(x(clip.startSecond / (float) DAY_SECONDS), 0,
                    x(clip.endSecond / (float) DAY_SECONDS), getHeight(), paint);
        }
        paint.setColor(Color.YELLOW);
        if (cutStartProgress >= 0) {
            float stop = cutStopProgress >= 0 ? cutStopProgress : progress;
            canvas.drawRect(x(cutStartProgress), getHeight() * 0.8f, x(stop), getHeight(), paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(getWidth() / 2f - 1, 0, getWidth() / 2f + 1, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while touch is disabled or before layout, because a move divides by
        // the width. Returning false here also means the rest of the gesture is not delivered.
        if (!canTouch || getWidth() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                lastX = event.getX();
                listener.onStartTrackingTouch(this, event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging to the right moves progress backwards. The pixel delta is scaled by
                // span() per width, so a drag of half the width at span 1 subtracts 0.5.
                setProgress(progress - (event.getX() - lastX) / getWidth() * span());
                lastX = event.getX();
                listener.onTouchMoving(this, event.getX(), event.getY());
                listener.onProgressChanged(this, progress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // Reports the progress as absolute epoch seconds, with the window index passed in
                // the timeSign argument.
                listener.onStopTrackingTouch(this, getDateByProgress(progress).getTime() / 1000, winIndex);
                break;
            default:
                break;
        }
        return true;
    }
}
