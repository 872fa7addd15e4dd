/*
 * dispatchIntentData must run first: it stores the device and channel and puts the current name,
 * read from the cloud channel table or the local channel list, into the view. modifyChannelName
 * reads the new name from the view, shows a wait dialog and hands a main-looper handler to the
 * model; the handler always clears the dialog and treats only what 1 with a true payload as
 * success.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.ModifyChannelNameContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.ChannelNameModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IChannelNameModel;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.dmss.devicemanager.DeviceManagerCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.provider.AppSessionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Renames a channel through ChannelNameModel: in the cloud for cloud devices (ids from 1000000),
 * on the device for local ones. On success the settings hub hears of the new name through the
 * mofify_channel_name_action event.
 */
public class ModifyChannelNamePresenterImpl<T extends ModifyChannelNameContract.ModifyChannelNameView> implements ModifyChannelNameContract.ModifyChannelNamePresenter {

    private final T mView;
    private final Context mContext;
    /**
     * Each presenter creates its own model; results reach it only through the handler passed with
     * each call.
     */
    private final IChannelNameModel model = new ChannelNameModel();
    private Device device;
    private int channelNum;

    public ModifyChannelNamePresenterImpl(T view, Context context) {
        mView = view;
        mContext = context;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        device = (Device) intent.getSerializableExtra("device");
        // A missing channel extra means channel 0.
        channelNum = intent.getIntExtra("channelNum", 0);
        mView.showChannelName(currentName());
    }

    private String currentName() {
        if (device.isFromCloud()) {
            // For cloud devices getIp() serves as the serial, both here and when renaming.
            ChannelEntity entity = ChannelDao.getInstance(mContext, AppSessionManager.userService().getUsername(3)).getChannelBySNAndNum(device.getIp(), channelNum);
            return entity == null ? "" : entity.getName();
        }
        // The first local channel with that number gives the name; none found leaves the field
        // empty.
        for (Channel channel : ChannelManager.instance().getChannelsByDid(device.getId())) {
            if (channel.getNum() == channelNum) {
                return channel.getName();
            }
        }
        return "";
    }

    @Override
    public void modifyChannelName() {
        // The name is read before the request, so the success event carries exactly the name that
        // was sent.
        final String name = mView.getChannelName();
        mView.showProgressDialog(R.string.common_msg_wait, false);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mView.hideProgressDialog();
                // With what 1, msg.obj is cast to Boolean, so the model must send a Boolean there;
                // false counts as failure.
                if (msg.what == 1 && (Boolean) msg.obj) {
                    Bundle bundle = new Bundle();
                    bundle.putString("channelName", name);
                    // The event carries only the new name, with no device or channel, under the
                    // event code as spelled here.
                    EventBus.getDefault().post(new DeviceManagerCommonEvent("mofify_channel_name_action", bundle));
                    mView.onModifySuccess();
                } else {
                    mView.showToastInfo(R.string.channel_rename_failed);
                }
            }
        };
        if (device.isFromCloud()) {
            // A cloud rename is addressed by serial and channel number, a local one by the device
            // id as a string.
            model.renameChannel(device.getIp(), String.valueOf(channelNum), name, handler);
        } else {
            model.renameChannelOnDevice(String.valueOf(device.getId()), String.valueOf(channelNum), name, handler);
        }
    }
}
