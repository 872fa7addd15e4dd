/*
 * Shows one channel's light schedule from a LightTimeSectionInfo passed in the launching intent,
 * lets the user edit it in DetectSettingActivity, and saves it to the device. The schedule is held
 * in two forms kept in step: the channel's TimeSlice rules inside sectionInfo, and timeStrings,
 * the string list exchanged with the editor. refreshDetectView rebuilds timeStrings and the
 * DetectView's weekday map from the rules. Edits come back through onActivityResult, which writes
 * them into the rules before refreshing, and the save button posts the whole sectionInfo on a
 * worker thread.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.DetectTimeSegment;
import com.mm.android.devicemodule.devicemanager_base.views.DetectView;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DetectSettingActivity;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScheduleShowActivity extends BaseActivity {

    private LightTimeSectionInfo sectionInfo;
    private String deviceId;
    /**
     * Stays 0 when the launching intent carries no "channel_id"; openScheduleShow in
     * SearchlightConfigActivity sets none, so a launch from there shows and saves channel 0.
     */
    private int channelId = 0;
    /**
     * Rebuilt by refreshDetectView from the channel's rules; it is what the editor receives, what
     * comes back from it, what the save parses into TimeSlice rules, and what is returned on back.
     */
    private ArrayList<String> timeStrings;
    private LinkedHashMap<String, List<DetectTimeSegment>> timeSectionMap;
    private DetectView detectView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSessionManager.getAppProvider().onPageCreate();
        setContentView(R.layout.device_module_detect_show);
        initTitleBar();
        loadIntentData(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit that carries data changes anything; a cancelled editor leaves the
        // rules and timeStrings as they were.
        if (resultCode == RESULT_OK && data != null) {
            if (timeStrings != null) {
                timeStrings.clear();
            }
            timeStrings = data.getStringArrayListExtra("time");
            List<TimeSlice> timeSlices = ScheduleUtils.parseTimeStrings(timeStrings);
            // Every channel whose id equals channelId gets the same parsed rules, so the displayed
            // and saved schedule follow the edit.
            for (ChannelsElement e : sectionInfo.getChannels()) {
                if (e.getChannelId() == channelId) {
                    e.setRules(timeSlices);
                }
            }
            // The refresh reruns normalization and grouping, so timeStrings is regenerated from
            // the stored rules rather than kept as the editor returned it.
            refreshDetectView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result is set and finish is requested before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands the current timeStrings back with RESULT_OK, whether or not the schedule was saved to
     * the device.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("time", timeStrings);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initTitleBar() {
        TextView centerTitle = (TextView) findViewById(R.id.title_center);
        centerTitle.setText(R.string.remote_detect_time);
        ImageView back = (ImageView) findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
        ImageView modifyImg = (ImageView) findViewById(R.id.title_right_image2);
        modifyImg.setBackgroundResource(R.drawable.title_btn_modify);
        modifyImg.setVisibility(View.VISIBLE);
        modifyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isFastDoubleClick()) {
                    return;
                }
                openDetectSettings();
            }
        });

        ImageView save = (ImageView) findViewById(R.id.title_right_image);
        save.setBackgroundResource(R.drawable.common_nav_keep_h);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isFastDoubleClick()) {
                    return;
                }
                showProgressDialog(R.layout.common_progressdialog_layout);
                // Saves the edited schedule off the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Rules are rebuilt from timeStrings on the worker thread, so the device
                        // receives the list last shown or last returned from the editor.
                        List<TimeSlice> timeSlices = ScheduleUtils.parseTimeStrings(timeStrings);
                        for (ChannelsElement e : sectionInfo.getChannels()) {
                            if (e.getChannelId() == channelId) {
                                e.setRules(timeSlices);
                            }
                        }
                        boolean result = false;
                        boolean isSuccess = true;
                        try {
                            // Failure covers both a BusinessException and a false return; in the
                            // exception case only the stack trace is printed.
                            result = AppSessionManager.getDeviceProvider().setLightTimeSection(deviceId, sectionInfo, 15000);
                        } catch (BusinessException e) {
                            isSuccess = false;
                            e.printStackTrace();
                        }
                        // On success the screen closes without setting a result; on failure it
                        // stays open with the edits kept, so the user can save again.
                        if (isSuccess && result) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    Toast.makeText(ScheduleShowActivity.this, R.string.motion_area_save_succeed, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    Toast.makeText(ScheduleShowActivity.this, R.string.motion_area_save_failed, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        detectView = (DetectView) findViewById(R.id.detect_view);
    }

    private void loadIntentData(Intent intent) {
        // Here the "time" key carries the whole LightTimeSectionInfo, while the editor and the
        // returned result use the same key for a string list.
        sectionInfo = (LightTimeSectionInfo) intent.getSerializableExtra("time");
        deviceId = intent.getStringExtra("device");
        channelId = intent.getIntExtra("channel_id", 0);
        refreshDetectView();
    }

    /**
     * Takes the normalized rules of the matching channel; if several channels match, the last
     * non-empty one wins. When grouping yields nothing, timeSectionMap is left empty (no rules),
     * and timeStrings is then null.
     */
    private void refreshDetectView() {
        if (sectionInfo != null) {
            List<TimeSlice> originTimeSlices = new ArrayList<TimeSlice>();
            for (ChannelsElement e : sectionInfo.getChannels()) {
                if (e.getChannelId() == channelId) {
                    List<TimeSlice> normalizeResult = ScheduleUtils.normalizeTimeSlices(e.getRules());
                    if (normalizeResult != null && normalizeResult.size() > 0) {
                        originTimeSlices.clear();
                        // Collections.copy needs a destination at least as long as the source, so
                        // the list is first padded with nulls; with three normalized slices, three
                        // null slots are added and then overwritten in order.
                        Collections.addAll(originTimeSlices, new TimeSlice[normalizeResult.size()]);
                        Collections.copy(originTimeSlices, normalizeResult);
                    }
                }
            }
            // The map is created once and cleared on each refresh, so the DetectView keeps
            // receiving the same instance.
            if (timeSectionMap == null) {
                timeSectionMap = new LinkedHashMap<String, List<DetectTimeSegment>>();
            }
            timeSectionMap.clear();
            if (originTimeSlices.size() > 0) {
                LinkedHashMap<String, List<DetectTimeSegment>> originTimeMap = ScheduleUtils.groupByWeekday(this, originTimeSlices);
                if (originTimeMap != null && originTimeMap.size() > 0) {
                    timeSectionMap.putAll(originTimeMap);
                }
            }
            // Logs how many segments each weekday key holds.
            for (Map.Entry<String, List<DetectTimeSegment>> entry : timeSectionMap.entrySet()) {
                Log.e("dev", "key= " + entry.getKey() + " and value= " + entry.getValue().size());
            }
            // Derived from the map just built, so the strings match what the DetectView shows.
            timeStrings = ScheduleUtils.toTimeStrings(timeSectionMap);
            detectView.setTimes(timeSectionMap);
        }
    }

    /**
     * Uses request code 0; the edited list comes back through onActivityResult.
     */
    private void openDetectSettings() {
        Intent intent = new Intent();
        intent.setClass(this, DetectSettingActivity.class);
        intent.putStringArrayListExtra("time", timeStrings);
        startActivityForResult(intent, 0);
    }
}
