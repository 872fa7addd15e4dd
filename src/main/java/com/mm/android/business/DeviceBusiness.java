/*
 * Wraps CloudSDK's device config get and set for a device serial. Each typed getter reads a raw
 * value with getConfig and decodes it into an entity, and each setter encodes the entity the same
 * way and hands it to setConfig. Both go through check, which turns any result other than
 * CloudSDK.OK into a BusinessException carrying that result. One shared instance is reached
 * through getInstance and holds no state.
 */
package com.mm.android.business;

import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.businesstip.BusinessErrorCode;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.easy4IpApi.CloudSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Config of a device reached by its serial through the cloud. Blocking: call it from a worker.
 * A failed call throws BusinessException with the cloud's error code.
 */
public class DeviceBusiness {
    /**
     * Created when the class loads; with no fields, the shared instance can be used from several
     * threads.
     */
    private static final DeviceBusiness instance = new DeviceBusiness();

    public static DeviceBusiness getInstance() {
        return instance;
    }

    /**
     * The device keeps the PIR area as {zone count, zone bit mask, radius}: bit i on = zone i on.
     */
    public PIRAreaInfo getPIRArea(String sn, int timeout) throws BusinessException {
        // The value must be an int[] of at least three entries; any other type fails the cast with
        // ClassCastException.
        int[] area = (int[]) getConfig(sn, "PIRArea", 0, timeout);
        SparseBooleanArray zones = new SparseBooleanArray();
        // Example: {4, 5, 10} has mask 0b0101, so zones 0 and 2 are on, 1 and 3 off, and the
        // radius is 10.
        for (int i = 0; i < area[0]; i++) {
            zones.put(i, (area[1] & (1 << i)) != 0);
        }
        return new PIRAreaInfo(zones, area[2]);
    }

    public boolean setPIRArea(String sn, int radius, SparseBooleanArray zones, int timeout) throws BusinessException {
        int mask = 0;
        // Bits come from the keys, not the positions: zones {0:true, 2:true, 3:false} give mask
        // 0b0101 = 5 with a count of 3.
        for (int i = 0; i < zones.size(); i++) {
            if (zones.valueAt(i)) {
                mask |= 1 << zones.keyAt(i);
            }
        }
        // Same {count, mask, radius} order that getPIRArea reads back.
        return setConfig(sn, "PIRArea", 0, new int[]{zones.size(), mask, radius}, timeout);
    }

    /**
     * The device keeps motion detection as {level, sensitive, threshold}.
     */
    public MotionRegionInfo getMotionRegion(String sn, int channel, int timeout) throws BusinessException {
        int[] region = (int[]) getConfig(sn, "MotionDetect", channel, timeout);
        // The first value is what MotionRegionInfo gives back as getStall, and the setter writes
        // it to the same slot.
        return new MotionRegionInfo(region[0], region[1], region[2]);
    }

    public boolean setMotionRegion(String sn, int channel, MotionRegionInfo info, int timeout) throws BusinessException {
        return setConfig(sn, "MotionDetect", channel, new int[]{info.getStall(), info.getSensitive(), info.getThreshold()}, timeout);
    }

    /**
     * The device keeps the light schedule of channel 0 as rules "period begin end", e.g.
     * "Monday T080000 T120000".
     */
    public LightTimeSectionInfo getLightTimeSection(String sn, int timeout) throws BusinessException {
        List<TimeSlice> rules = new ArrayList<>();
        for (String rule : (String[]) getConfig(sn, "LightSchedule", 0, timeout)) {
            // Splits on single spaces: "Monday T080000 T120000" gives period Monday, begin T080000
            // and end T120000; any fourth part is ignored.
            String[] parts = rule.split(" ");
            rules.add(new TimeSlice(parts[0], parts[1], parts[2]));
        }
        List<ChannelsElement> channels = new ArrayList<>();
        // Everything read goes under channel id 0, so passing this result to setLightTimeSection
        // writes it back to channel 0.
        channels.add(new ChannelsElement(0, rules));
        return new LightTimeSectionInfo(channels);
    }

    public boolean setLightTimeSection(String sn, LightTimeSectionInfo info, int timeout) throws BusinessException {
        // One setConfig per channel in list order; a failure throws, leaving earlier channels
        // written and later ones untouched.
        for (ChannelsElement channel : info.getChannels()) {
            List<String> rules = new ArrayList<>();
            // A channel with null rules is still sent, as an empty rule array.
            if (channel.getRules() != null) {
                for (TimeSlice slice : channel.getRules()) {
                    // Rebuilds the same "period begin end" text that getLightTimeSection splits.
                    rules.add(slice.getPeriod() + " " + slice.getBeginTime() + " " + slice.getEndTime());
                }
            }
            setConfig(sn, "LightSchedule", channel.getChannelId(), rules.toArray(new String[0]), timeout);
        }
        // Reached only when every channel was written; an empty channel list writes nothing and
        // still returns true.
        return true;
    }

    /**
     * A config value of the device; a config the device does not have is not supported.
     */
    public Object getConfig(String sn, String command, int channel, int timeout) throws BusinessException {
        // One-slot out-array: CloudSDK fills value[0] and returns a status code.
        Object[] value = new Object[1];
        check(CloudSDK.getDeviceConfig(sn, command, channel, value));
        // A success status with no value becomes BEC_DEVICE_NOT_SUPPORT, so callers' casts never
        // receive null.
        if (value[0] == null) {
            throw new BusinessException(BusinessErrorCode.BEC_DEVICE_NOT_SUPPORT);
        }
        return value[0];
    }

    public boolean setConfig(String sn, String command, int channel, Object value, int timeout) throws BusinessException {
        check(CloudSDK.setDeviceConfig(sn, command, channel, value));
        // Failures leave through check, so this only ever returns true.
        return true;
    }

    private static void check(int result) throws BusinessException {
        // The CloudSDK result code itself becomes the exception's code.
        if (result != CloudSDK.OK) {
            throw new BusinessException(result);
        }
    }
}
