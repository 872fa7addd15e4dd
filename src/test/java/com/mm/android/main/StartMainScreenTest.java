package com.mm.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceFunctionCombineActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.utils.AppConstant;
import com.mm.android.playphone.PlayFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen opens each device's screens with what they read. */
@RunWith(RobolectricTestRunner.class)
public class StartMainScreenTest {
    @Test
    public void deviceRowsOpenTheirScreens() {
        Device device = new Device();
        device.setId(7);
        device.setType(1);
        device.setDeviceName("Door");
        ArrayList<Device> devices = new ArrayList<>();
        devices.add(device);
        Bundle bundle = new Bundle();
        bundle.putSerializable("originalDevices", devices);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(AppConstant.BUNDLE_KEY, bundle)).setup().get();
        ListView list = (ListView) main.findViewById(R.id.main_device_list);
        shadowOf(list).populateItems();
        android.view.View row = list.getChildAt(0);

        row.findViewById(R.id.main_device_preview).performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayFragmentActivity.DOOR_CALLING, live.getStringExtra(PlayFragmentActivity.FRAGMENT));
        assertEquals(device.getDeviceName(), ((Device) live.getSerializableExtra("device")).getDeviceName());
        row.findViewById(R.id.main_device_playback).performClick();
        assertEquals(PlayFragmentActivity.PLAYBACK, shadowOf(main).getNextStartedActivity().getStringExtra(PlayFragmentActivity.FRAGMENT));
        row.findViewById(R.id.main_device_settings).performClick();
        assertEquals(DeviceFunctionCombineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.main_device_edit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("type"));
        assertEquals(7, edit.getIntExtra("id", -1));
        main.findViewById(R.id.main_add_device).performClick();
        assertEquals("add", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }
}
