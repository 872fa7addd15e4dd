/*
 * Adds the callbacks of a single-channel configuration preview to the play view: PTZ and preset,
 * playback and offline state, fullscreen, snapshot, talk, window state and channel name.
 */
package com.mm.android.playmodule.mvp.contract;

public interface ConfigPreviewContract {

    interface View extends PlayContract.View {
        void onPtzStateChanged(boolean isPTZ);

        void onPresetCleared();

        void onPlayResumed();

        void onDeviceOffline();

        void onFullscreenChanged(boolean fullscreen);

        void onSnapshotDone();

        void onTalkEnded();

        void onWindowStateChanged(int state, boolean showProgress);

        void onChannelNameUpdated(String name, boolean isIPC);
    }
}
