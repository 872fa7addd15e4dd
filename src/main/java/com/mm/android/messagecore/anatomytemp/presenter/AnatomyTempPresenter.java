/*
 * Parses the message once in dispatchIntentData and looks up the device by serial, keeping it for
 * getDevice. It then pushes channel and time, temperature, and both pictures to the view in that
 * order. An empty or unreadable message leaves the view untouched and the device unchanged.
 */
package com.mm.android.messagecore.anatomytemp.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mm.android.messagecore.anatomytemp.contract.AnatomyTempContract;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fills the body-temperature detail from the message JSON in the "msg" extra: deviceSN, channel
 * (number from 0), time (epoch ms), temperature, temperatureType (0 low, 1 normal, 2 high),
 * bigPicture and smallPicture (local file paths).
 */
public class AnatomyTempPresenter<V extends AnatomyTempContract.DetailView> extends BasePresenter<V>
        implements AnatomyTempContract.Presenter {

    private final Context mContext;
    /**
     * Null until a message is dispatched, and null when no stored device has the message's serial.
     */
    private Device device;

    public AnatomyTempPresenter(V view, Context context) {
        super(view);
        mContext = context;
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        String msg = intent.getStringExtra("msg");
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        device = DeviceManager.instance().getDeviceBySN(json.optString("deviceSN"));
        V view = mView.get();
        int channel = json.optInt("channel");
        view.updateChannelAndTime(getChannelName(channel),
                TimeUtils.date2String(new Date(json.optLong("time")), "yyyy-MM-dd HH:mm:ss"));
        // One decimal and a Celsius sign, always with a dot because of Locale.US; 36.8 shows as
        // 36.8℃ and 37 as 37.0℃.
        view.updateTemper(String.format(Locale.US, "%.1f\u2103", json.optDouble("temperature")),
                json.optInt("temperatureType", 1));
        String bigPicture = json.optString("bigPicture");
        view.updateBigPic(hasFile(bigPicture), bigPicture);
        String smallPicture = json.optString("smallPicture");
        view.updateSmallPic(hasFile(smallPicture), smallPicture);
    }

    private String getChannelName(int channel) {
        if (device != null) {
            List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(device.getId());
            // The channel number picks a channel by its position in the device's normal channel
            // list; channel 2 of a device with 4 stored channels shows the third one's name.
            if (channel >= 0 && channel < channels.size()) {
                return channels.get(channel).getName();
            }
        }
        // Otherwise (no device, or a number outside the list) the name is the channel label plus
        // the number counted from 1, so channel 0 reads as label 1.
        return mContext.getString(R.string.remote_chn_num) + " " + (channel + 1);
    }

    private static boolean hasFile(String path) {
        // A path counts only if it is not empty and names an existing regular file, not a
        // directory.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    @Override
    public Device getDevice() {
        return device;
    }
}
