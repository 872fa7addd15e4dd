package com.mm.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceFunctionCombineActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceRingSoundConfigActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.SDCardStateActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceManagerDeviceCardPwdActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playphone.PlayFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the devices handed over by the splash screen, each with its live view,
 * playback, settings and edit screens, an add button, and the Me page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String ME_PAGE = "com.mm.android.phone.kotlin.UniSettingFragment";
    private static final int DEVICE_FORM = 1;
    private static int running;
    private final ArrayList<Device> devices = new ArrayList<>();
    private ArrayAdapter<Device> deviceAdapter;

    public static boolean isRunning() {
        return running > 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running++;
        setContentView(R.layout.main_activity);
        Bundle bundle = getBundle();
        List<Device> handed = bundle == null ? null : (List<Device>) bundle.getSerializable("originalDevices");
        if (handed != null) {
            devices.addAll(handed);
        }
        ListView list = (ListView) findViewById(R.id.main_device_list);
        list.setAdapter(deviceAdapter = new ArrayAdapter<Device>(this, 0, devices) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.main_device_item, parent, false);
                }
                Device device = getItem(position);
                ((TextView) row.findViewById(R.id.main_device_name)).setText(device.getDeviceName());
                for (int id : new int[]{R.id.main_device_preview, R.id.main_device_playback, R.id.main_device_settings, R.id.main_device_edit,
                        R.id.main_device_sdcard, R.id.main_device_ring}) {
                    row.findViewById(id).setTag(device);
                    row.findViewById(id).setOnClickListener(MainActivity.this);
                }
                return row;
            }
        });
        findViewById(R.id.main_add_device).setOnClickListener(this);
        findViewById(R.id.main_device_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(new Intent(MainActivity.this, DeviceManagerDeviceCardPwdActivity.class).putExtra("allDevice", new ArrayList<>(devices)));
            }
        });
        findViewById(R.id.main_tab_devices).setOnClickListener(this);
        findViewById(R.id.main_tab_me).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Device device = (Device) v.getTag();
        Intent intent = new Intent();
        if (id == R.id.main_tab_devices || id == R.id.main_tab_me) {
            showMe(id == R.id.main_tab_me);
            return;
        } else if (id == R.id.main_add_device) {
            intent.setClass(this, DeviceDetailActivity.class).putExtra("type", "add");
        } else if (id == R.id.main_device_edit) {
            intent.setClass(this, DeviceDetailActivity.class).putExtra("type", "edit").putExtra("id", device.getId());
        } else if (id == R.id.main_device_sdcard) {
            intent.setClass(this, SDCardStateActivity.class).putExtra("DeviceId", device.getId());
        } else if (id == R.id.main_device_ring) {
            intent.setClass(this, DeviceRingSoundConfigActivity.class).putExtra("devSN", device.getIp());
        } else if (id == R.id.main_device_settings) {
            intent.setClass(this, DeviceFunctionCombineActivity.class).putExtra("device", device);
        } else {
            // Door stations (type 1) open their call screen as live view.
            String fragment = id == R.id.main_device_playback ? PlayFragmentActivity.PLAYBACK
                    : device.getType() == 1 ? PlayFragmentActivity.DOOR_CALLING : PlayFragmentActivity.CONFIG_PREVIEW;
            intent.setClass(this, PlayFragmentActivity.class).putExtra(PlayFragmentActivity.FRAGMENT, fragment)
                    .putExtra("device", device).putExtra("channelNames", device.getDeviceName()).putExtra("fromIndex", true);
        }
        if (id == R.id.main_add_device || id == R.id.main_device_edit) {
            goToActivityForResult(intent, DEVICE_FORM);
        } else {
            goToActivity(intent);
        }
    }

    /** The device form returns 101 once it stored a device: the list is read again from the store. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DEVICE_FORM && resultCode == 101) {
            devices.clear();
            devices.addAll(DeviceManager.instance().getAllDevices());
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void showMe(boolean me) {
        findViewById(R.id.main_devices).setVisibility(me ? View.GONE : View.VISIBLE);
        findViewById(R.id.main_me).setVisibility(me ? View.VISIBLE : View.GONE);
        if (me && getSupportFragmentManager().findFragmentById(R.id.main_me) == null) {
            // The Me page is the app's Kotlin part; it is created by class name.
            Fragment page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), ME_PAGE);
            getSupportFragmentManager().beginTransaction().add(R.id.main_me, page).commitNow();
        }
    }

    @Override
    protected void onDestroy() {
        running--;
        super.onDestroy();
    }
}
