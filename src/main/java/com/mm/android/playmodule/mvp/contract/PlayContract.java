package com.mm.android.playmodule.mvp.contract;

import android.content.Context;

import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;

import java.util.List;

/**
 * What the preview presenters tell their screens.
 */
public interface PlayContract {

    interface View extends WindowOperationDispatcher.OnWindowOperationListener {
        Context getContext();

        void notifyPlayResult(int winIndex, int errorCode);

        void setTitleText(String title);

        void onPlayStarted();

        void onPlayStopped();

        void onChannelChanged(int channel);

        void showOpenDoorConfirm(int unitId);

        void onAudioStateChanged(boolean isOpen);

        void onRecordStateChanged(boolean isStart);

        void onTalkStateChanged(boolean theFirstTime, boolean isOpen, PlayHelper.TalkMode talkMode);

        void closeCalling();

        void setMuteSelected(boolean isSelected);

        void onPlayItemsLoaded(List<Integer> playView, String chnName);

        void onStreamTypeChanged(int streamType);
    }
}
