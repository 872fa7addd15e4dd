/*
 * Searchlight settings screen that shows and changes a device's light mode and the lit duration
 * for motion activation, and opens the PIR area and schedule screens. It is the view half of an
 * MVP pair: initData hands the intent to SearchlightPresenter and asks it to load the mode, and
 * the presenter answers through the ViewCallback methods such as showMode, showLightTime and their
 * failure and set counterparts. The two wheel pickers read their choices and current index from
 * the presenter and send the picked index back to it. showMode decides which rows are visible, and
 * choosing motion activation starts loading the light time.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.SearchlightContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.SearchlightPresenter;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.mobilecommon.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SearchlightConfigActivity<T extends SearchlightContract.Presenter> extends BaseMvpFragmentActivity<T> implements View.OnClickListener, SearchlightContract.ViewCallback {

    private View modeItem;
    private TextView modeText;
    private ProgressBar modeProgress;
    private ProgressBar lightTimeProgress;
    private View pirItem;
    private TextView modeDetailText;
    private View lightTimeItem;
    private TextView lightTimeText;
    private View scheduleItem;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.device_function_searchlight_mode) {
            // Picker entries are the translated names of the presenter's mode map in ascending key
            // order, preselected at the stored index.
            final SingleWheelPickerDialog singleWheelPickerDialog = SingleWheelPickerDialog.newInstance(
                    getResources().getString(R.string.device_function_choose_mode), "", 
                    buildModeNames(mPresenter.getModeInfo().getResponseMap()), mPresenter.getModeInfo().getIndex());
            singleWheelPickerDialog.setConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleWheelPickerDialog == null) {
                        return;
                    }
    
                    // The dialog closes before the checks, so with no network or on a fast repeat
                    // tap the choice is dropped and the user must pick again.
                    singleWheelPickerDialog.dismiss();
                    if (!NetWorkHelper.isConnected(SearchlightConfigActivity.this)) {
                        toast(R.string.mobile_common_bec_common_timeout);
                        return;
                    }
                    if (UIUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The picker position is sent as the mode index; onModeSet later looks the
                    // value up with that same number as a map key, which matches only when the
                    // keys run 0, 1, 2 and so on without gaps.
                    int index = singleWheelPickerDialog.getCurrentSelectedIndex();
                    mPresenter.setMode(index);
                }
            });
            singleWheelPickerDialog.show(getSupportFragmentManager(), "SingleWheelPickerDialog");
        } else if (id == R.id.device_function_light_time) {
            // Same flow as the mode picker, listing the presenter's raw duration names with the
            // minute unit passed as the dialog's second text.
            final SingleWheelPickerDialog singleWheelPickerDialog = SingleWheelPickerDialog.newInstance(
                    getResources().getString(R.string.device_function_choose_mode), getString(R.string.common_minute), 
                    buildLightTimeNames(mPresenter.getLightTimeMap()), mPresenter.getLightTimeIndex());
            singleWheelPickerDialog.setConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (singleWheelPickerDialog == null) {
                        return;
                    }
    
                    singleWheelPickerDialog.dismiss();
                    if (!NetWorkHelper.isConnected(SearchlightConfigActivity.this)) {
                        toast(R.string.mobile_common_bec_common_timeout);
                        return;
                    }
                    if (UIUtils.isFastDoubleClick()) {
                        return;
                    }
                    int index = singleWheelPickerDialog.getCurrentSelectedIndex();
                    mPresenter.setLightTime(index);
                }
            });
            singleWheelPickerDialog.show(getSupportFragmentManager(), "SingleWheelPickerDialog");
        } else if (id == R.id.device_function_pir_setting) {
            Intent pirAreaIntent = new Intent(this, PIRAreaActivity.class);
            // Passes whatever the presenter returns as the device under the "device" key.
            pirAreaIntent.putExtra("device", mPresenter.getDevice());
            startActivity(pirAreaIntent);
        } else if (id == R.id.device_function_schedule_setting) {
            if (UIUtils.isFastDoubleClick()) {
                return;
            }
            // The presenter answers through openScheduleShow once the schedule is loaded.
            mPresenter.loadSchedule();
        }
    }

    @Override
    public void showMode(String value) {
        modeProgress.setVisibility(View.GONE);
        int resModeNameID = 0;
        int resModeTipID = 0;
        if ("manual".equals(value)) {
            resModeNameID = R.string.device_function_manual;
            resModeTipID = R.string.device_function_manual_mode_tip;
            pirItem.setVisibility(View.GONE);
            lightTimeItem.setVisibility(View.GONE);
            scheduleItem.setVisibility(View.GONE);
        } else if ("dusk to dawn".equals(value)) {
            resModeNameID = R.string.device_function_dusk_to_dawn;
            resModeTipID = R.string.device_function_dusk_to_dawn_mode_tip;
            pirItem.setVisibility(View.GONE);
            lightTimeItem.setVisibility(View.GONE);
            scheduleItem.setVisibility(View.GONE);
        } else if ("motion activation".equals(value)) {
            resModeNameID = R.string.device_function_motion_activation;
            resModeTipID = R.string.device_function_motion_activation_mode_tip;
            pirItem.setVisibility(View.VISIBLE);
            lightTimeItem.setVisibility(View.VISIBLE);
            lightTimeProgress.setVisibility(View.VISIBLE);
            scheduleItem.setVisibility(View.GONE);
            // The light time row stays disabled with its spinner showing until showLightTime
            // re-enables it after loadLightTime answers.
            lightTimeItem.setEnabled(false);
            mPresenter.loadLightTime();
        } else if ("scheduleMode".equals(value)) {
            resModeNameID = R.string.device_manager_schedule_mode;
            resModeTipID = R.string.device_manager_schedule_mode_tip;
            pirItem.setVisibility(View.GONE);
            lightTimeItem.setVisibility(View.GONE);
            lightTimeProgress.setVisibility(View.GONE);
            lightTimeItem.setEnabled(false);
            scheduleItem.setVisibility(View.VISIBLE);
        }
        modeDetailText.setVisibility(View.VISIBLE);
        // The mode row is disabled in initView and first becomes clickable here, once a mode is
        // known.
        modeItem.setEnabled(true);
        // A mode outside the four known ones has no name or tip to show.
        if (resModeNameID != 0) {
            modeText.setText(getResources().getString(resModeNameID));
            modeDetailText.setText(getResources().getString(resModeTipID));
        }
    }
    
    @Override
    public void showModeLoadFailure() {
        // The mode row stays disabled, since only showMode enables it, so the picker cannot open
        // without mode info.
        modeProgress.setVisibility(View.GONE);
        modeText.setText(R.string.device_function_common_load_fail);
        modeDetailText.setVisibility(View.GONE);
    }

    @Override
    public void onModeSet(int index) {
        showToastInfo(R.string.device_function_setmode_success);
        String value = mPresenter.getModeInfo().getResponseMap().get(index);
        mPresenter.getModeInfo().setIndex(index);
        showMode(value);
    }

    @Override
    public void showModeSetFailure() {
        showToastInfo(R.string.device_function_setmode_fail);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_searchlight_config);
    }

    @Override
    public void showLightTime(int index, TreeMap<Integer, String> lightTimeList) {
        lightTimeItem.setEnabled(true);
        lightTimeProgress.setVisibility(View.GONE);
        String value = lightTimeList.get(index) != null ? lightTimeList.get(index) + getResources().getString(R.string.common_minute) : "";
        lightTimeText.setText(value);
    }

    @Override
    public void showLightTimeLoadFailure() {
        lightTimeProgress.setVisibility(View.GONE);
        lightTimeText.setText(R.string.device_function_common_load_fail);
    }

    @Override
    public void onLightTimeSet(int index) {
        showToastInfo(R.string.device_function_settime_success);
        String value = mPresenter.getLightTimeMap().get(index) != null ? mPresenter.getLightTimeMap().get(index) + getResources().getString(R.string.common_minute) : "";
        lightTimeText.setText(value);
    }

    @Override
    public void showLightTimeSetFailure() {
        showToastInfo(R.string.device_function_settime_fail);
    }

    @Override
    protected void initView() {
        initTitleBar();
        modeItem = findViewById(R.id.device_function_searchlight_mode);
        modeText = (TextView) findViewById(R.id.searchlight_mode);
        modeProgress = (ProgressBar) findViewById(R.id.searchlight_mode_progressbar);
        modeDetailText = (TextView) findViewById(R.id.searchlight_mode_detail);
        pirItem = findViewById(R.id.device_function_pir_setting);
        lightTimeItem = findViewById(R.id.device_function_light_time);
        lightTimeText = (TextView) findViewById(R.id.lighttime_value);
        lightTimeProgress = (ProgressBar) findViewById(R.id.lighttime_value_progressbar);
        scheduleItem = findViewById(R.id.device_function_schedule_setting);

        // 设置监听
        lightTimeItem.setOnClickListener(this);
        modeItem.setOnClickListener(this);
        scheduleItem.setOnClickListener(this);

        modeItem.setEnabled(false);
        pirItem.setOnClickListener(this);
        
        // 数值显示进度条
        modeProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast: a SearchlightPresenter is created whatever T is declared as.
        mPresenter = (T) new SearchlightPresenter<>(this);
    }

    @Override
    protected void initData() {
        // Intent data is dispatched first, then the mode load starts; its outcome arrives through
        // showMode or showModeLoadFailure.
        mPresenter.dispatchIntentData(getIntent());
        mPresenter.loadMode();
    }

    private void initTitleBar() {
        ImageView backImg = (ImageView) findViewById(R.id.title_left_image);
        backImg.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImg.setOnClickListener(this);

        ImageView saveImg = (ImageView) findViewById(R.id.title_right_image);
        // There is no save action, because each choice is sent to the device as soon as it is
        // confirmed in its picker.
        saveImg.setVisibility(View.INVISIBLE);

        TextView titleTv = (TextView) findViewById(R.id.title_center);
        titleTv.setText(getResources().getString(R.string.device_function_searchlight_setting));
    }

    /**
     * Called by SearchlightModeDialogFragment and SearchlightTimeDialogFragment, which reach this
     * activity as their host.
     */
    public void setMode(int index) {
        mPresenter.setMode(index);
    }

    public void setLightTime(int index) {
        mPresenter.setLightTime(index);
    }

    /** The light duration names the time dialog fragment shows. */
    public TreeMap<Integer, String> getLightTimeMap() {
        return mPresenter.getLightTimeMap();
    }

    /**
     * Maps each raw mode string to its translated name in key order; a value outside the four
     * known strings becomes an empty entry, which keeps list positions aligned with the map.
     */
    private ArrayList<String> buildModeNames(TreeMap<Integer, String> modeMap) {
        ArrayList<String> mList = new ArrayList<String>();
        Set<Map.Entry<Integer, String>> entries = modeMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries) {
            String modeName = "";
            if ("manual".equals(entry.getValue())) {
                modeName = getResources().getString(R.string.device_function_manual);
            } else if ("dusk to dawn".equals(entry.getValue())) {
                modeName = getResources().getString(R.string.device_function_dusk_to_dawn);
            } else if ("motion activation".equals(entry.getValue())) {
                modeName = getResources().getString(R.string.device_function_motion_activation);
            } else if ("scheduleMode".equals(entry.getValue())) {
                modeName = getResources().getString(R.string.device_manager_schedule_mode);
            }

            mList.add(modeName);
        }
        return mList;
    }

    /**
     * Raw duration names in ascending key order, without the minute unit.
     */
    private ArrayList<String> buildLightTimeNames(TreeMap<Integer, String> lightTimeMap) {
        ArrayList<String> mList = new ArrayList<String>();
        Set<Map.Entry<Integer, String>> entries = lightTimeMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries) {
            mList.add(entry.getValue());
        }
        return mList;
    }

    @Override
    public void openScheduleShow(LightTimeSectionInfo sectionInfo, String mDevSn) {
        Intent scheduleIntent = new Intent();
        scheduleIntent.setClass(this, ScheduleShowActivity.class);
        scheduleIntent.putExtra("time", sectionInfo);
        scheduleIntent.putExtra("device", mDevSn);
        startActivity(scheduleIntent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        if (sectionInfo != null) {
            List<ChannelsElement> channelsElements = sectionInfo.getChannels();
            if (channelsElements != null && channelsElements.size() > 0) {
                for (ChannelsElement e : channelsElements) {
                    List<TimeSlice> rules = e.getRules();
                    if (rules != null && rules.size() > 0) {
                        for (TimeSlice t : rules) {
                            Log.e("dev ", "period = " + t.getPeriod() + " beginTime = " + t.getBeginTime() + " endTime = " + t.getEndTime());
                        }
                    }
                }
            }
        }
    }
}
