/*
 * One shared instance holds a playing flag per window index. Its methods are synchronized, so
 * callers on different threads see consistent values.
 */
package com.mm.android.playmodule.helper;

import android.util.SparseBooleanArray;

/**
 * Play state (playing or paused) of each playback window.
 */
public class PlayStateManager {

    private static final PlayStateManager instance = new PlayStateManager();
    private final SparseBooleanArray states = new SparseBooleanArray();

    public static PlayStateManager getInstance() {
        return instance;
    }

    public synchronized void setPlayState(int winIndex, boolean playing) {
        states.put(winIndex, playing);
    }

    /**
     * A window that was never set reads as false, the SparseBooleanArray default.
     */
    public synchronized boolean getPlayState(int winIndex) {
        return states.get(winIndex);
    }

    public synchronized void reset() {
        states.clear();
    }
}
