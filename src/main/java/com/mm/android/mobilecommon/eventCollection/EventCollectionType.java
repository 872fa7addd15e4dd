/*
 * Nests the action names in an enum, so code refers to them as EventCollectionType.EventType
 * constants. The constant spellings themselves are the names.
 */
package com.mm.android.mobilecommon.eventCollection;

/**
 * Names of the user actions the analytics annotations mark.
 */
public class EventCollectionType {

    public enum EventType {
        dm_config_firstActiveAPP,
        dm_home_playback,
        dm_home_playback_playbackDrag,
        dm_home_preview_openPlayback,
        dm_home_preview_screenshot,
        dm_home_preview_recording
    }
}
