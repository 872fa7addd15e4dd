/*
 * Holds a single static Listener that any code can set and call to signal a play state change;
 * setting it again replaces the previous one.
 */
package com.mm.android.playmodule.playback;

/**
 * Lets another part of the app follow the playback's play state.
 */
public class PlaybackNotifier {

    public interface Listener {
        void onPlayStateChanged();
    }

    public static Listener listener;
}
