/*
 * Pairs the presenter, which also hands out the device it found, with a detail view that gets
 * ready-to-show text, a temperature type and picture paths.
 */
package com.mm.android.messagecore.anatomytemp.contract;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * Detail of one body-temperature detection message.
 */
public interface AnatomyTempContract {

    interface Presenter extends IBasePresenter {
        /**
         * The stored device the message came from, or null.
         */
        Device getDevice();
    }

    interface DetailView extends IBaseView {
        void updateChannelAndTime(String channel, String timeStr);

        /**
         * temperType: 0 low, 1 normal, 2 high.
         */
        void updateTemper(String temperStr, int temperType);

        /**
         * hasPic tells whether localPath names an existing file; the path is passed either way.
         */
        void updateBigPic(boolean hasPic, String localPath);

        void updateSmallPic(boolean hasPic, String localPath);
    }
}
