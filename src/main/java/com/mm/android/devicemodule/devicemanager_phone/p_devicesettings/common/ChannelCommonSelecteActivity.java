/*
 * Lists one button per channel of the device passed in, labelled from the local channel table, and
 * opens the siren settings for the tapped channel.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.SirenConfigActivity;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.provider.AppSessionManager;

/**
 * Channel picker; opened by the settings hub with "showMode" 0 and the cloud "device" whose
 * siren row was tapped. It lists the device's channels by their stored names; the channel
 * picked opens its siren settings.
 */
public class ChannelCommonSelecteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = TitleScreen.setup(this, getTitle());
        final Device device = (Device) getIntent().getSerializableExtra("device");
        ChannelDao channelDao = ChannelDao.getInstance(this, AppSessionManager.getInstance().getUsername(3));
        // Channels run from 0 to channelCount - 1; a count of 0 leaves the screen with only its
        // title bar.
        for (int num = 0; num < device.getChannelCount(); num++) {
            final int channelNum = num;
            Button button = new Button(this);
            // Looked up on the main thread by the device's IP field, which holds its serial, and
            // the channel number.
            button.setText(channelDao.getChannelBySNAndNum(device.getIp(), num).getName());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker is not finished, so going back from the siren settings returns
                    // here; the same device travels on with the channel number.
                    goToActivity(new Intent(ChannelCommonSelecteActivity.this, SirenConfigActivity.class)
                            .putExtra("channelNum", channelNum).putExtra("device", device));
                }
            });
            screen.addView(button);
        }
    }
}
