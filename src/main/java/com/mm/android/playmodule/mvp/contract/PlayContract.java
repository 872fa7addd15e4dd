/*
 * The play view also implements the window operation listener, so the dispatcher reports taps,
 * drags and pages to it directly. Only the context, the play result and the title are required.
 */
package com.mm.android.playmodule.mvp.contract;

import android.content.Context;

import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;

import java.util.List;

/**
 * What the preview presenters tell their screens; a screen overrides only the callbacks it shows.
 */
public interface PlayContract {

    interface View extends WindowOperationDispatcher.OnWindowOperationListener {
        Context getContext();

        /**
         * Reports how opening a stream on window winIndex ended; errorCode tells success from
         * failure.
         */
        void notifyPlayResult(int winIndex, int errorCode);

        void setTitleText(String title);

        default void onPlayStarted() {
        }

        default void onPlayStopped() {
        }

        default void onChannelChanged(int channel) {
        }

        default void showOpenDoorConfirm(int unitId) {
        }

        default void onAudioStateChanged(boolean isOpen) {
        }

        default void onRecordStateChanged(boolean isStart) {
        }

        default void onTalkStateChanged(boolean theFirstTime, boolean isOpen, PlayHelper.TalkMode talkMode) {
        }

        default void closeCalling() {
        }

        default void setMuteSelected(boolean isSelected) {
        }

        /**
         * Delivers the play items and the channel name, for screens that build their controls from
         * them.
         */
        default void onPlayItemsLoaded(List<Integer> playView, String chnName) {
        }

        default void onStreamTypeChanged(int streamType) {
        }
    }
}
