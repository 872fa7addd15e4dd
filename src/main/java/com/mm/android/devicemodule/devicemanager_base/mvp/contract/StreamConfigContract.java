/*
 * requestStreamConfig fills getStreamTypeList; preview and playback each hold an index into that
 * list, are set by index and are shown through the view as a code string.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.contract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.ArrayList;

/**
 * The stream (main or extra) a local device uses for preview and for playback.
 */
public interface StreamConfigContract {

    interface StreamConfigPresenter extends IBasePresenter {
        void requestStreamConfig();
        ArrayList<String> getStreamTypeList();
        int getPreviewStreamIndex();
        int getPlaybackStreamIndex();
        void setPreviewStream(int index);
        void setPlaybackStream(int index);
    }

    interface StreamConfigView extends IBaseView {
        void showPreviewStream(String code);
        void showPlaybackStream(String code);
    }
}
