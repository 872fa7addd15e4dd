/*
 * Shows and changes which stream the device uses for preview and for playback, stored on the
 * Device from the intent. The set methods change the Device, save it and then tell the view, while
 * requestStreamConfig only reads the stored values. save picks the store: DeviceManager for local
 * devices, or the account's DeviceDao for cloud ones.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.StreamConfigContract;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.provider.AppSessionManager;

import java.util.ArrayList;

/**
 * Keeps the device's preview and playback stream in the device store (a cloud device's with the
 * account's cloud devices). Index 0 is the main stream and 1 the extra stream; the stored playback
 * type is the index plus one, as the device editor stores it.
 */
public class StreamConfigPresenterImpl<T extends StreamConfigContract.StreamConfigView> implements StreamConfigContract.StreamConfigPresenter {

    private final T mView;
    private final Context mContext;
    private Device device;

    public StreamConfigPresenterImpl(T view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        device = (Device) intent.getSerializableExtra("device");
    }

    @Override
    public void requestStreamConfig() {
        // Both values come from the Device in memory; nothing is read from the device itself.
        mView.showPreviewStream(streamCode(getPreviewStreamIndex()));
        mView.showPlaybackStream(streamCode(getPlaybackStreamIndex()));
    }

    @Override
    public ArrayList<String> getStreamTypeList() {
        // The order matters: position 0 must be the main stream and 1 the extra stream so that the
        // indexes match.
        ArrayList<String> list = new ArrayList<>();
        list.add(mContext.getString(R.string.dev_stream_main));
        list.add(mContext.getString(R.string.dev_stream_extra));
        return list;
    }

    @Override
    public int getPreviewStreamIndex() {
        return device.getPreviewType();
    }

    @Override
    public int getPlaybackStreamIndex() {
        // For example, a stored playback type of 2 gives index 1, the extra stream.
        return device.getPlaybackType() - 1;
    }

    @Override
    public void setPreviewStream(int index) {
        device.setPreviewType(index);
        save();
        mView.showPreviewStream(streamCode(index));
    }

    @Override
    public void setPlaybackStream(int index) {
        // Index 0 is stored as 1 and index 1 as 2.
        device.setPlaybackType(index + 1);
        save();
        mView.showPlaybackStream(streamCode(index));
    }

    private void save() {
        // A local device, or a cloud one without its entity, goes through DeviceManager; otherwise
        // both types are copied onto the cloud entity and saved in the DeviceDao for the name from
        // getUsername(3).
        DeviceEntity cloud = device.isFromCloud() ? device.getCloudDevice() : null;
        if (cloud == null) {
            DeviceManager.instance().updateDevice(device);
            return;
        }
        cloud.setPreviewType(device.getPreviewType());
        cloud.setPlaybackType(device.getPlaybackType());
        DeviceDao.getInstance(mContext, AppSessionManager.getInstance().getUsername(3)).updateDevice(cloud);
    }

    private String streamCode(int index) {
        // Any index other than 0 gives "extra".
        return index == 0 ? "main" : "extra";
    }
}
