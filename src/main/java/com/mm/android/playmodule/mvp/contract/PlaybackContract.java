/*
 * Callbacks a playback presenter uses to drive its screen: play results and time, record queries,
 * seek bar and cut positions, date and record type, fisheye, controls and dialogs.
 */
package com.mm.android.playmodule.mvp.contract;

import android.content.Context;

import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;

import java.util.Date;
import java.util.List;

public interface PlaybackContract {

    /**
     * It also implements the window operation listener, so dispatcher callbacks reach the playback
     * screen directly.
     */
    interface PlaybackView extends WindowOperationDispatcher.OnWindowOperationListener {
        Context getContext();

        void notifyPlayResult(int winIndex, int errorCode);

        void notifyPlayTime(int winIndex, long seconds, long timeSign);

        void notifyQueryRecordResult(int winIndex, int result, int timeSign);

        void onPlayStateChange(int winIndex, int oldSplitMode);

        void onPlayStateUpdated(boolean hasAudio);

        void setSeekBarTouchable(boolean canTouch);

        void updateControlState(int index);

        void showSelectPanel();

        void showSmartSelectPanel(List<Integer> aiType, String deviceId);

        void refreshDateSeekBar(int winIndex);

        void clearDateSeekBar(int winIndex);

        float getSeekBarProgress();

        /**
         * Turns a seek bar position into a date; RecordTypePanel passes 0 to get the start of the
         * shown day.
         */
        Date getDateByProgress(float progress);

        void setSeekBarProgress(float progress);

        void setCutStartProgress(float startProgress);

        void setCutStopProgress(float stopProgress);

        void refreshControls();

        void setControlEnable(boolean enable);

        void setFisheyeSelected(boolean selected);

        void updateTitle(String title);

        void exitFisheye();

        void showCutMenu();

        void hideCutMenu();

        void showRecordSaveDialog(String cutFileName, String cutLength);

        void goCloudStorage(String message, int defCode);

        void showNoCloudPackageDialog(String showMessage, int defCode);

        void setDateInfo(String date, String recordType, int recordTypeValue);

        void setDateLoading(boolean loading);

        void setDateViewVisible(boolean isVisible);

        void onDateChanged(Date date);

        void showProgressDialog();

        void hideProgressDialog();

        void showWindowError(int winIndex, int code, String message);
    }
}
