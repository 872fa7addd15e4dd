/*
 * Holds one window's time bar state. Only progress can change after construction, so a stored bar
 * position can follow playback while the day, clips and zoom stay fixed.
 */
package com.mm.android.playmodule.playback;

import com.mm.android.playmodule.views.timebar.DateSeekBar;

import java.util.Date;
import java.util.List;

/**
 * What a window's time bar shows: the day, its record clips, the zoom and the position.
 */
public class DateBarInfo {

    private final int winIndex;
    private final Date startDate;
    private final List<DateSeekBar.ClipRect> clipRects;
    private final float scale;
    private float progress;

    /**
     * All arguments are stored as passed, and clipRects is kept by reference, so later changes to
     * that list show through getClipRects.
     */
    public DateBarInfo(int winIndex, Date startDate, List<DateSeekBar.ClipRect> clipRects, float scale, float progress) {
        this.winIndex = winIndex;
        this.startDate = startDate;
        this.clipRects = clipRects;
        this.scale = scale;
        this.progress = progress;
    }

    public int getWinIndex() {
        return winIndex;
    }

    public Date getStartDate() {
        return startDate;
    }

    public List<DateSeekBar.ClipRect> getClipRects() {
        return clipRects;
    }

    public float getScale() {
        return scale;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
