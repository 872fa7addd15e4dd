/*
 * Lists devices whose row and channel buttons carry their device and channel as view tags, so one
 * click handler can send each button to the right screen. The list starts with the devices handed
 * over in the bundle and is read again from the device store whenever the screen comes back. Cloud
 * devices take channel names from the account's channel table, local ones from the channel store.
 * A static counter shared by all instances tells other code whether a main screen exists, and the
 * tabs only swap visibility, creating the Me fragment once.
 */
package com.mm.android.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceDetailActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceFunctionCombineActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceRingSoundConfigActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.SDCardStateActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceManagerDeviceCardPwdActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudDeviceEditActivity;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.playphone.PlayFragmentActivity;
import com.mm.android.provider.AppSessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the devices handed over by the splash screen, each with its live view,
 * playback, settings and edit screens and its channels with their live view, playback and
 * settings, an add button, and the Me page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fully qualified name handed to the fragment factory; a wrong name fails only when the Me tab
     * is first opened.
     */
    private static final String ME_PAGE = "com.mm.android.phone.kotlin.UniSettingFragment";
    /**
     * Counts live instances: it is raised in onCreate and lowered in onDestroy, so it stays above
     * zero while any instance exists, even one not in front.
     */
    private static int running;
    /**
     * Backing list of the adapter; it must be changed in place (clear and addAll) rather than
     * replaced, or the adapter would keep showing the old list.
     */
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
                // Rows are reused, so everything below is set again for each position, including
                // tags and listeners.
                if (row == null) {
                    row = getLayoutInflater().inflate(R.layout.main_device_item, parent, false);
                }
                Device device = getItem(position);
                ((TextView) row.findViewById(R.id.main_device_name)).setText(device.getDeviceName());
                // Each device button gets the device as its tag; onClick tells the buttons apart
                // by view id and reads the device back from the tag.
                for (int id : new int[]{R.id.main_device_preview, R.id.main_device_playback, R.id.main_device_settings, R.id.main_device_edit,
                        R.id.main_device_sdcard, R.id.main_device_ring}) {
                    row.findViewById(id).setTag(device);
                    row.findViewById(id).setOnClickListener(MainActivity.this);
                }
                // As on the settings hub, only a local device's storage is configured (the SD card screen reads the store).
                row.findViewById(R.id.main_device_sdcard).setVisibility(device.isFromCloud() ? View.GONE : View.VISIBLE);
                LinearLayout lines = (LinearLayout) row.findViewById(R.id.main_device_channels);
                // A reused row still holds the previous device's channel lines, so they are
                // removed before the current device's lines are added.
                lines.removeAllViews();
                for (Channel channel : channels(device)) {
                    View line = getLayoutInflater().inflate(R.layout.main_channel_item, lines, false);
                    ((TextView) line.findViewById(R.id.main_channel_name)).setText(channel.getName());
                    for (int id : new int[]{R.id.main_channel_preview, R.id.main_channel_playback, R.id.main_channel_settings}) {
                        line.findViewById(id).setTag(device);
                        // The channel is stored under a keyed tag whose key is the channel-name
                        // view id, which leaves the plain tag free for the device. Device buttons
                        // never set this key, so onClick reads null for them.
                        line.findViewById(id).setTag(R.id.main_channel_name, channel);
                        line.findViewById(id).setOnClickListener(MainActivity.this);
                    }
                    lines.addView(line);
                }
                return row;
            }
        });
        findViewById(R.id.main_add_device).setOnClickListener(this);
        findViewById(R.id.main_device_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card screen gets a copy of the list as it is at the moment of the tap.
                goToActivity(new Intent(MainActivity.this, DeviceManagerDeviceCardPwdActivity.class).putExtra("allDevice", new ArrayList<>(devices)));
            }
        });
        findViewById(R.id.main_tab_devices).setOnClickListener(this);
        findViewById(R.id.main_tab_me).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tab and add buttons carry no tag, so device is null for them; those ids are handled
        // before any branch uses it.
        Device device = (Device) v.getTag();
        Channel channel = (Channel) v.getTag(R.id.main_channel_name);
        Intent intent = new Intent();
        if (id == R.id.main_tab_devices || id == R.id.main_tab_me) {
            showMe(id == R.id.main_tab_me);
            return;
        } else if (id == R.id.main_add_device) {
            chooseRegisterMode();
            return;
        } else if (id == R.id.main_device_edit && device.isFromCloud()) {
            // A cloud device is edited where the settings hub edits it.
            intent.setClass(this, CloudDeviceEditActivity.class).putExtra("device", device.getCloudDevice());
        } else if (id == R.id.main_device_edit) {
            // A local device is edited in the detail form in edit mode, keyed by its store id.
            intent.setClass(this, DeviceDetailActivity.class).putExtra("type", "edit").putExtra("id", device.getId());
        } else if (id == R.id.main_device_sdcard) {
            intent.setClass(this, SDCardStateActivity.class).putExtra("DeviceId", device.getId());
        } else if (id == R.id.main_device_ring) {
            intent.setClass(this, DeviceRingSoundConfigActivity.class).putExtra("devSN", device.getIp());
        } else if (id == R.id.main_device_settings || id == R.id.main_channel_settings) {
            // Device and channel settings share the combined screen. A channel's number is added
            // only for a channel button, so its absence means the whole device.
            intent.setClass(this, DeviceFunctionCombineActivity.class).putExtra("device", device);
            if (channel != null) {
                intent.putExtra("channelNum", channel.getNum());
            }
        } else {
            // Door stations (type 1) open their call screen as live view, cameras the home preview. A channel's screens show its name.
            String fragment = id == R.id.main_device_playback || id == R.id.main_channel_playback ? PlayFragmentActivity.PLAYBACK
                    : device.getType() == 1 ? PlayFragmentActivity.DOOR_CALLING : PlayFragmentActivity.HOME_PREVIEW;
            intent = playIntent(this, fragment, device, channel);
        }
        goToActivity(intent);
    }

    /** The play screen (fragment: one of PlayFragmentActivity's) of the device, or of its channel when one is given. */
    static Intent playIntent(Context context, String fragment, Device device, Channel channel) {
        // Without a channel, the device name is sent as the channel name, the channel number is 0
        // and the channel extra is null; "fromIndex" is always true here.
        return new Intent(context, PlayFragmentActivity.class).putExtra(PlayFragmentActivity.FRAGMENT, fragment)
                .putExtra("device", device).putExtra("channelNames", channel == null ? device.getDeviceName() : channel.getName())
                .putExtra("channelNum", channel == null ? 0 : channel.getNum()).putExtra("channel", channel).putExtra("fromIndex", true);
    }

    /** Back from the form, the hub or any other screen: the list is read again from the store. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is refilled in place from the store, so devices added, edited or deleted
        // elsewhere show up; the handed-over bundle is used only in onCreate.
        devices.clear();
        devices.addAll(DeviceManager.instance().getAllDevices());
        deviceAdapter.notifyDataSetChanged();
    }

    /** The form's registration modes: serial (P2P) 0, the two DDNS modes 1 and 2, IP/domain 3. */
    private void chooseRegisterMode() {
        // The order of this array fixes the deviceType the form receives, because the tapped index
        // is passed as is.
        String[] modes = {getString(R.string.p_to_p), getString(R.string.quick_ddns), getString(R.string._ddns), getString(R.string.ip_domian)};
        new AlertDialog.Builder(this).setTitle(R.string.main_add_device).setItems(modes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToActivity(new Intent(MainActivity.this, DeviceDetailActivity.class).putExtra("type", "add").putExtra("deviceType", which));
            }
        }).show();
    }

    /** The device's channels with their stored names: a local device's from the store, a cloud one's from the account's. */
    private List<Channel> channels(Device device) {
        if (!device.isFromCloud()) {
            return ChannelManager.instance().getNormalChannelsByDid(device.getId());
        }
        List<Channel> channels = new ArrayList<>();
        // Cloud channel names come from the account's own channel table, looked up by serial (the
        // device's ip field) and channel number.
        ChannelDao dao = ChannelDao.getInstance(this, AppSessionManager.getInstance().getUsername(3));
        // Numbers 0 to channelCount-1 are tried and a number with no stored entry is skipped. A
        // device with 4 channels but names stored only for 0 and 2 therefore lists two lines,
        // numbered 0 and 2.
        for (int num = 0; num < device.getChannelCount(); num++) {
            ChannelEntity entity = dao.getChannelBySNAndNum(device.getIp(), num);
            if (entity != null) {
                Channel channel = new Channel();
                channel.setNum(num);
                channel.setName(entity.getName());
                channels.add(channel);
            }
        }
        return channels;
    }

    private void showMe(boolean me) {
        findViewById(R.id.main_devices).setVisibility(me ? View.GONE : View.VISIBLE);
        findViewById(R.id.main_me).setVisibility(me ? View.VISIBLE : View.GONE);
        // The fragment is created only the first time the Me tab opens; later switches just toggle
        // visibility, so the page stays in place.
        if (me && getSupportFragmentManager().findFragmentById(R.id.main_me) == null) {
            // The Me page is the app's Kotlin part; it is created by class name.
            Fragment page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), ME_PAGE);
            // commitNow adds the fragment at once, so a quick second tap already finds it and does
            // not add a second page.
            getSupportFragmentManager().beginTransaction().add(R.id.main_me, page).commitNow();
        }
    }

    @Override
    protected void onDestroy() {
        running--;
        super.onDestroy();
    }
}
