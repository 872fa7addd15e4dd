/*
 * Drives the phone playback screen: it binds the portrait and landscape control views, two date
 * seek bars, the cut menu, the cloud-storage button and the page tips to a PlaybackPresenter. User
 * input goes to the presenter, and the presenter's view-contract callbacks update the views.
 * initView wires the views in a fixed order and then applies the current orientation. initData
 * reads the launch arguments and locks the split to one window for push, door and tunnel sources.
 * Play results and play times are posted to the handler before they touch views, while seeks flow
 * back through the seek bar listeners, with isDragging keeping incoming play times from moving the
 * bar mid-drag.
 */
package com.mm.android.playphone.playback.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventCollection.EventCollectionType;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.PBExtandInfo;
import com.mm.android.playmodule.base.PBRecordType;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.event.PlayModuleEvent;
import com.mm.android.playmodule.helper.HelpPageHelper;
import com.mm.android.playmodule.helper.PlayConstants;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayStateManager;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.contract.PlaybackContract;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter;
import com.mm.android.playmodule.playback.BasePlaybackFragment;
import com.mm.android.playmodule.playback.DateBarInfo;
import com.mm.android.playmodule.playback.PlaybackNotifier;
import com.mm.android.playmodule.views.pageTips.PageTips;
import com.mm.android.playmodule.views.timebar.DateSeekBar;
import com.mm.android.playphone.playback.camera.controlviews.PBBottomControlView;
import com.mm.android.playphone.playback.camera.controlviews.PBCenterControlView;
import com.mm.android.playphone.playback.camera.controlviews.PBDateControlView;
import com.mm.android.playphone.playback.camera.controlviews.land.PBBottomControlViewHor;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.provider.statistics.annotation.ClickEventCollect;
import com.mm.android.provider.statistics.annotation.PageEventCollect;

import java.util.Date;
import java.util.List;

public class PlaybackFragment<T extends PlaybackPresenter> extends BasePlaybackFragment<T> implements View.OnClickListener, CommonTitle.OnTitleClickListener, PlaybackContract.PlaybackView, DateSeekBar.OnSeekBarChangeListener, PBDateControlView.OnDateClickListener {

    private static final String TAG = PlaybackFragment.class.getSimpleName();

    /**
     * Holds the play windows; updateContainerSize resizes it for portrait or landscape, so it must
     * be found before initControlViews runs.
     */
    RelativeLayout windowContainer;

    PBCenterControlView centerControlView;
    /**
     * Landscape control strip; it owns the second DateSeekBar, which most seek bar updates in this
     * class mirror alongside dateSeekBar.
     */
    private PBBottomControlViewHor landBottomControlView;
    PBBottomControlView bottomControlView;

    /**
     * Page indicator over the play windows, hidden again by hidePageTipsTask after
     * PlayConstants.PAGE_TIPS_HIDE_DELAY.
     */
    PageTips pageTips;

    CommonTitle titleBar;
    DateSeekBar dateSeekBar;

    private FrameLayout playBackMenu;
    private ImageView cutStartView;
    private ImageView cutStopView;
    private View scrollLayout;
    /**
     * Shown only in landscape; applyOrientationLayout swaps it with scrollLayout and dateSeekBar.
     */
    private View landControlContainer;

    private PBDateControlView dateControlView;

    //关于云存储
    private View cloudStorageButton;
    private View cloudStorageLayout;

    private ImageView cutCloseView;

    /**
     * Launch source name from the arguments, compared against PlayHelper.PlayDeviceType names to
     * choose the device-list mode and single-window behaviour.
     */
    private String dataFormParam;
    /**
     * Read in initView before initTitle so that the title's right icon and the back action depend
     * on it.
     */
    boolean fromIndex;

    /**
     * Set in initData for tunnel or door sources; together with fromIndex it decides whether the
     * portrait title bar is shown.
     */
    boolean isSpecialDevice;
    /**
     * True while the user drags a seek bar; notifyPlayTime skips progress updates while it is set.
     */
    boolean isDragging = false;

    /**
     * Arguments are attached only when a bundle is given.
     */
    public static PlaybackFragment newInstance(Bundle bundle) {
        PlaybackFragment fragment = new PlaybackFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Handles bus events: device-list requests are debounced, and the query-over event clears the
     * progress dialog and may start a pending play.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        String eventName = event.getCode();
        if (event instanceof PlayModuleEvent) {
            if (PlayModuleEvent.OPEN_DEVICE_LIST.equalsIgnoreCase(eventName)) {
                if (UIUtils.isFastDoubleClick()) {
                    return;
                }
                // Fast repeated taps are dropped by isFastDoubleClick above, so only one device
                // list opens per burst.
                mPresenter.openDeviceList("multiopen");
            }
        } else if ("CODE_QUERY_OVER".equals(eventName)) {
            // The pending-play flag is cleared before startPlay, so a second query-over event
            // cannot start the default window again.
            hideProgressDialog();
            if (mPresenter.isNeedPlayAfterQuery()) {
                mPresenter.resetNeedPlayAfterQuery();
                mPresenter.startPlay(PlayConstants.DEFAULT_WIN_INDEX);
            }
        }
    }

    /**
     * Receives the date picker result; request code 0x133 matches the one onDateClick passes to
     * startActivityForResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0x133 && data != null) {
            // The extras keys "type" and "seria_param" carry the chosen record type and date back
            // from the picker.
            PBRecordType pBRecordType = (PBRecordType) data.getSerializableExtra("type");
            Date dateTime = (Date) data.getSerializableExtra("seria_param");

            // The current play is stopped before a new search so the default window does not keep
            // playing the old date.
            mPresenter.stopCurrentPlay();
            mPresenter.searchRecord(PlayConstants.DEFAULT_WIN_INDEX, dateTime, pBRecordType, true, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_playback_fragment, container, false);
    }

    @Override
    @PageEventCollect(type = EventCollectionType.EventType.dm_home_playback)
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Order matters: initLandControls must run before initDateSeekBar and initControlViews,
     * because both use landBottomControlView and windowContainer, and applyConfiguration runs last
     * since onConfigurationChanged touches the title, page tips and cloud layout.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // Shared play state is reset on each view creation so a previous screen's state does not
        // carry over.
        PlayStateManager.getInstance().reset();

        // getArguments() is read without a null check here, so this path expects the fragment to
        // be created with a bundle.
        fromIndex = getArguments().getBoolean("fromIndex", false);

        initTitle(rootView);
        initLandControls(rootView);
        initPageTips(rootView);
        initDateSeekBar(rootView);
        initControlViews(rootView);

        applyConfiguration();
    }

    @Override
    protected void stopAllPlay() {
        mPresenter.stopAll(false);
    }

    /**
     * Runs the orientation handler once with the current configuration so the first layout matches
     * the device orientation.
     */
    private void applyConfiguration() {
        Configuration configuration = getActivity().getResources().getConfiguration();
        onConfigurationChanged(configuration);
    }

    /**
     * Styles the page indicator for portrait and shows the first page count through
     * updatePageTips.
     */
    private void initPageTips(View rootView) {
        pageTips = (PageTips) rootView.findViewById(R.id.preview_pageTips);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageTips.getLayoutParams();
        pageTips.setLayoutParams(layoutParams);
        pageTips.setTextBackground(R.drawable.livepreview_body_turn_page_bg);
        pageTips.setTextColor(getResources().getColor(R.color.color_common_button_text));
        // Brought to the front so the indicator draws over the play windows.
        pageTips.bringToFront();
        updatePageTips();
    }

    /**
     * The right icon resource is 0 unless the screen was opened from the index, so only that entry
     * shows the device-list button.
     */
    private void initTitle(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        int backImgResId = R.drawable.title_btn_back;
        int rightImgResId = fromIndex ? R.drawable.title_dev_list_btn : 0;
        titleBar.initView(backImgResId, rightImgResId, R.string.home_menu_video);
        titleBar.setVisibleRight(View.VISIBLE);
        titleBar.setOnTitleClickListener(this);
    }

    /**
     * Both seek bars start at midnight of today and report to this fragment; for example, a launch
     * at 14:35:20 gives a start time of 00:00:00 on the same day.
     */
    private void initDateSeekBar(View rootView) {
        dateSeekBar = (DateSeekBar) rootView.findViewById(R.id.playBackSeekBar);
        dateSeekBar.setWinIndex(0);
        Date startDate = new Date(System.currentTimeMillis());
        startDate.setHours(0);
        startDate.setMinutes(0);
        startDate.setSeconds(0);
        dateSeekBar.setStartDate(startDate);
        dateSeekBar.setOnSeekBarChangeListener(this);
        // The clear is posted so it runs after the bar has been laid out rather than during view
        // setup.
        dateSeekBar.post(new Runnable() {
            @Override
            public void run() {
                dateSeekBar.clear();
            }
        });

        // The landscape bar gets the same window index and start date so switching orientation
        // shows the same day.
        landBottomControlView.getLandDateSeekBar().setWinIndex(0);
        landBottomControlView.getLandDateSeekBar().setStartDate(startDate);
        landBottomControlView.getLandDateSeekBar()
                .setOnSeekBarChangeListener(this);
    }

    /**
     * Finds the window container and the landscape controls and gives the landscape view the
     * presenter it forwards actions to.
     */
    private void initLandControls(View rootView) {
        windowContainer = (RelativeLayout) rootView.findViewById(R.id.play_window_container);
        landBottomControlView = (PBBottomControlViewHor) rootView.findViewById(R.id.land_bottom_control_view);
        landBottomControlView.setPresenter(mPresenter);
    }

    private void initControlViews(View rootView) {
        // Sizing runs first, using the screen mode the presenter holds at this point.
        updateContainerSize();

        centerControlView = (PBCenterControlView) rootView.findViewById(R.id.center_control_view);
        centerControlView.setPresenter(mPresenter);

        bottomControlView = (PBBottomControlView) rootView.findViewById(R.id.bottom_control_view);
        bottomControlView.setPresenter(mPresenter);

        scrollLayout = rootView.findViewById(R.id.playback_control_scroll_layout);
        landControlContainer = rootView.findViewById(R.id.land_control_container);

        initCutMenu(rootView);
        initCloudStorage(rootView);
        initDateControl(rootView);
    }

    /**
     * The start button's tag holds the cut state: 0 before a cut starts, 1 after, which
     * onStopTrackingTouch reads to re-enable the stop button.
     */
    private void initCutMenu(View rootView) {
        playBackMenu = (FrameLayout) rootView.findViewById(R.id.playBackMenu);

        cutStartView = (ImageView) rootView.findViewById(R.id.cut_start);
        cutStartView.setTag(0);
        cutStartView.setOnClickListener(this);

        cutStopView = (ImageView) rootView.findViewById(R.id.cut_stop);
        cutStopView.setOnClickListener(this);
        // Stop stays disabled until a cut is started.
        cutStopView.setEnabled(false);

        cutCloseView = (ImageView) rootView.findViewById(R.id.cut_close);
        cutCloseView.setOnClickListener(this);
    }

    /**
     * The cloud button starts disabled and half transparent; updateCloudStorageButton changes it
     * once the presenter knows the default window's cloud state.
     */
    private void initCloudStorage(View rootView) {
        cloudStorageButton = rootView.findViewById(R.id.playback_go_cloud_storeage);
        cloudStorageButton.setOnClickListener(this);
        cloudStorageButton.setAlpha(0.5f);
        cloudStorageButton.setEnabled(false);

        cloudStorageLayout = rootView.findViewById(R.id.playback_cloud_storage_layout);
        cloudStorageLayout.setVisibility(View.GONE);

        ImageView cloudStorageHelpButton = (ImageView) rootView.findViewById(R.id.playback_go_help);
        cloudStorageHelpButton.setOnClickListener(this);
    }

    /**
     * Sets up the date strip and issues the first record search for the selected window on today's
     * date.
     */
    private void initDateControl(View rootView) {
        dateControlView = (PBDateControlView) rootView.findViewById(R.id.date_view);
        dateControlView.init();
        dateControlView.setListener(this);
        dateControlView.refresh();

        // The record type value -1 selects all records; refreshDateSeekBar maps that value to the
        // all-records fill colour.
        mPresenter.searchRecord(mPresenter.getSelectedWinIndex(), new Date(),
                new PBRecordType(getString(R.string.pb_record_all), -1), false, false);
    }

    /**
     * In portrait the container is as wide as the screen with a 4:3 height, for example 1080 px
     * wide gives 0.75 * 1080 = 810 px high; in landscape it fills its parent.
     */
    private void updateContainerSize() {
        int width = getResources().getDisplayMetrics().widthPixels;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) windowContainer.getLayoutParams();
        if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.port) {
            params.height = (int) (0.75f * width);
            params.width = width;
        } else {
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        windowContainer.setLayoutParams(params);
    }

    /**
     * The presenter is created as a plain PlaybackPresenter and cast to T, with this fragment as
     * its view.
     */
    @Override
    protected void initPresenter() {
        mPresenter = (T) new PlaybackPresenter(this);
    }

    /*********************************
     * 初始化数据及参数
     **********************************/
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments none of the source-specific setup applies and the base initData is not
        // called either.
        if (bundle == null)
            return;

        boolean pushEvent = bundle.getBoolean("isPushEvent", false);
        boolean isAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);

        dataFormParam = bundle.getString("data_form_param");
        // A tunnel source is one whose data_form_param equals the preview_nav type name, ignoring
        // case; door works the same way with the door type name.
        boolean deviceBeanIsTunnel = PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(dataFormParam);
        boolean deviceBeanIsDoor = PlayHelper.PlayDeviceType.door.name().equalsIgnoreCase(dataFormParam);

        boolean fromHomepage = bundle.getBoolean("from_home_page");

        boolean emptyPbParam = bundle.getBoolean("empty_pb_param");

        // A tunnel source enters this branch only when it has playback parameters (empty_pb_param
        // false); push, alarm-box push and door sources always do.
        if (isAlarmBoxPushEvent || pushEvent || (deviceBeanIsTunnel && !emptyPbParam) || deviceBeanIsDoor) {
            boolean lockSingleWindow = false;
            // A push event stays multi-window only when it links more than one channel; for
            // example, link ids {3, 7} keep the split free, while null or {3} lock it to one
            // window.
            if (pushEvent) {
                int[] linkChannelIds = bundle.getIntArray("link_Channel_Ids");
                if (linkChannelIds != null && linkChannelIds.length > 1) {
                    lockSingleWindow = false;
                } else {
                    lockSingleWindow = true;
                }
            } else {
                lockSingleWindow = true;
            }

            // Locking sets a 1x1 split and fixes it so the user cannot change it.
            if (lockSingleWindow) {
                mPresenter.changeSplit(1, 1, playWindowView);
                mPresenter.setSplitFixed(true);
            }

            // All three control views switch to single-window mode in this branch, even when the
            // split is not locked.
            bottomControlView.setSingleWindowMode();
            landBottomControlView.setSingleWindowMode();
            centerControlView.setSingleWindowMode();
        }

        isSpecialDevice = false;
        if (deviceBeanIsTunnel || deviceBeanIsDoor) {
            isSpecialDevice = true;

            // With playback parameters the device-list button is hidden; without them it shows the
            // device-list icon so a device can be picked.
            if (!emptyPbParam) {
                titleBar.setVisibleRight(View.GONE);
            } else {
                titleBar.setIconRight(R.drawable.title_dev_list_btn);
            }
        }

        // The title is shown only for tunnel or door sources or when opened from the index.
        titleBar.setVisibility(isSpecialDevice || fromIndex ? View.VISIBLE : View.GONE);

        if (fromHomepage) {
            titleBar.setIconLeft(R.drawable.common_nav_home_selector);
        }

        // The base initialization runs only after the split lock and title state above are in
        // place.
        super.initData();
    }

    @Override
    protected void dispatchArguments() {
        mPresenter.dispatchBundleData(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Orientation follows the sensor again on each resume, undoing the fixed orientation set
        // by onDateClick or showSmartSelectPanel.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Shows the page indicator in any orientation; with a single page it is hidden, otherwise it
     * appears and a hide is scheduled.
     */
    public void showPageTips() {
        // The presenter's page index starts at 0, so 1 is added; for example, index 1 of 3 shows
        // as page 2 of 3.
        int currentPage = mPresenter.getCurrentPage() + 1;
        int totalPages = mPresenter.getTotalPages();
        LogUtil.d(TAG, "setPageTips currentPage:" + currentPage + "--totalPages:" + totalPages);
        pageTips.setPageInfo(totalPages, currentPage, mPresenter.getScreenMode() == PlayHelper
                .ScreenMode.port);
        // Any pending hide is removed first so only one hide timer is ever queued.
        handler.removeCallbacks(hidePageTipsTask);
        if (totalPages == 1) {
            pageTips.setVisibility(View.GONE);
        } else {
            pageTips.setVisibility(View.VISIBLE);
            handler.postDelayed(hidePageTipsTask, PlayConstants.PAGE_TIPS_HIDE_DELAY);
        }
        refreshPageState();
    }

    /**
     * Same as showPageTips except the indicator is made visible only in portrait; in landscape
     * with several pages its visibility is left unchanged.
     */
    public void updatePageTips() {
        int currentPage = mPresenter.getCurrentPage() + 1;
        int totalPages = mPresenter.getTotalPages();
        LogUtil.d(TAG, "setPageTips currentPage:" + currentPage + "--totalPages:" + totalPages);
        pageTips.setPageInfo(totalPages, currentPage, mPresenter.getScreenMode() == PlayHelper
                .ScreenMode.port);
        handler.removeCallbacks(hidePageTipsTask);
        if (totalPages == 1) {
            pageTips.setVisibility(View.GONE);
        } else {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                pageTips.setVisibility(View.VISIBLE);
                handler.postDelayed(hidePageTipsTask, PlayConstants.PAGE_TIPS_HIDE_DELAY);
            }
        }
        refreshPageState();
    }

    /**
     * Flips the indicator; when it becomes visible a new hide is scheduled, and any pending hide
     * is always cancelled first.
     */
    public void togglePageTips() {
        handler.removeCallbacks(hidePageTipsTask);
        if (pageTips.getVisibility() == View.VISIBLE) {
            pageTips.setVisibility(View.GONE);
        } else {
            pageTips.setVisibility(View.VISIBLE);
            handler.postDelayed(hidePageTipsTask, PlayConstants.PAGE_TIPS_HIDE_DELAY);
        }
    }

    /**
     * The back button finishes the activity when opened from the index and otherwise pops this
     * fragment; the right button opens the device list in a mode chosen by the launch source.
     */
    @Override
    public void onCommonTitleClick(int viewId) {
        switch (viewId) {
            case CommonTitle.ID_LEFT:
                if (fromIndex) {
                    getActivity().finish();
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
            case CommonTitle.ID_RIGHT:
                LogHelper.d(TAG, "PlaybackFragment, playback continue, goto devicelist activity...", null);
                if (PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(dataFormParam)) {
                    mPresenter.openDeviceList("open_multi_only_camera");
                } else if (PlayHelper.PlayDeviceType.door.name().equalsIgnoreCase(dataFormParam)) {
                    mPresenter.openDeviceList("singleopen_door");
                } else {
                    mPresenter.openDeviceList("multiopen");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The split button always asks the presenter for a 4 by 4 split of the play window view.
     */
    @Override
    protected void onSplitClick(View view) {
        mPresenter.changeSplit(4, 4, playWindowView);
    }

    /**
     * An empty window's open click picks a single device in a mode chosen by the launch source;
     * refresh and replay clicks go straight to the presenter.
     */
    @Override
    public void onWindowClick(int winIndex, WindowOperationDispatcher.WinClickType clickType) {
        super.onWindowClick(winIndex, clickType);

        if (clickType == WindowOperationDispatcher.WinClickType.open) {
            if (PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(dataFormParam)) {
                mPresenter.openDeviceList("open_one_only_camera");
            } else if (PlayHelper.PlayDeviceType.door.name().equalsIgnoreCase(dataFormParam)) {
                mPresenter.openDeviceList("singleopen_door");
            } else {
                mPresenter.openDeviceList("singleopen");
            }
        } else if (clickType == WindowOperationDispatcher.WinClickType.refresh) {
            mPresenter.refreshWindow(winIndex);
        } else if (clickType == WindowOperationDispatcher.WinClickType.replay) {
            mPresenter.replay();
        }
    }

    /**
     * After the base handles the page change, the presenter and page indicator are updated.
     */
    @Override
    public void onPageChange(int newPageIndex, int oldPageIndex, int maxCountPerPage) {
        super.onPageChange(newPageIndex, oldPageIndex, maxCountPerPage);

        LogUtil.d(TAG, "onPageChange is enter newPage:" + newPageIndex + "--prePage:" + oldPageIndex + "--type:" + maxCountPerPage);

        // For page type 2, fisheye or cut mode is left; the calls are posted so they run after
        // this page-change callback returns.
        if (maxCountPerPage == 2) {
            if (mPresenter.getWindowMode() == PlayHelper.WindowMode.fisheye) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.closeFisheye(mPresenter.getSelectedWinIndex());
                    }
                });
            } else if (mPresenter.getWindowMode() == PlayHelper.WindowMode.recordcut) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.cancelCut();
                    }
                });
            }
        }

        mPresenter.onPageChanged();

        updatePageTips();
    }

    /**
     * Brings every control in line with the newly selected window: seek bar, date strip, play and
     * sound state, seek touchability, buttons and menus.
     */
    @Override
    public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
        LogHelper.d(TAG, "PlaybackFragment.onSelectWinIndexChange, newWinIndex:" + newWinIndex + ", oldWinIndex:" + oldWinIndex, null);

        super.onSelectWinIndexChange(newWinIndex, oldWinIndex);

        mPresenter.updateSelectedWindow(newWinIndex);

        refreshDateSeekBar(newWinIndex);

        PBExtandInfo pbExtandInfo = mPresenter.getExtandInfo(newWinIndex);

        // The date text uses the pattern "yyy-MM-dd"; for a date in a four-digit year this prints
        // the full year, the same as "yyyy".
        setDateInfo(TimeUtils.date2String(pbExtandInfo.getDate(), "yyy-MM-dd"),
                pbExtandInfo.getPbRecordType().getRecordTypeStr(),
                pbExtandInfo.getPbRecordType().getRecordType());

        onPlayStateUpdated(mPresenter.getPlayState());

        // Seeking is disabled while the window is in fisheye mode.
        setSeekBarTouchable(!mPresenter.isFisheyeMode());

        updateControlState(newWinIndex);

        refreshMenu();

        refreshControls();
    }

    /**
     * In portrait, or when the base flagged the landscape controls as shown, a tap just shows the
     * page indicator; otherwise the tap toggles the landscape controls and the indicator together.
     */
    @Override
    public void onWindowSelected(int winIndex) {
        LogHelper.d(TAG, "PlaybackFragment.onWindowSelected, winIndex:" + winIndex + ", mIsLandBottomControlViewShow:" +
                "", null);
        super.onWindowSelected(winIndex);

        if (isLandBottomControlShow || mPresenter.getScreenMode() != PlayHelper.ScreenMode.land) {
            showPageTips();
        } else {
            // If the controls are hidden but the indicator is showing, the indicator is hidden
            // first so the toggles below show both at once instead of leaving them out of step.
            if (landBottomControlView.getVisibility() == View.GONE && pageTips.getVisibility() == View.VISIBLE) {
                handler.removeCallbacks(hidePageTipsTask);
                pageTips.setVisibility(View.GONE);
            }
            landBottomControlView.toggle();
            togglePageTips();
        }
        // The flag applies to one tap only and is cleared after each selection.
        isLandBottomControlShow = false;
    }

    /**
     * A double tap switches between portrait and landscape only for non-push sources in common
     * window mode, so fisheye and cut modes keep their orientation.
     */
    @Override
    public void onWindowDoubleClick(int win) {
        super.onWindowDoubleClick(win);
        if (mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push
                && mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.common_push
                && mPresenter.getWindowMode() == PlayHelper.WindowMode.common) {
            toggleScreenMode();
        }
    }

    /**
     * While a window is dragged with the popup showing, the popup is selected when the finger is
     * within the popup's height below the play view's top edge and deselected once it moves lower.
     */
    @Override
    public void onWindowDragMove(int win, float x, float y) {
        super.onWindowDragMove(win, x, y);
        int loction[] = new int[2];
        if (popupWindow != null && popupWindow.isShowing()) {
            // loction[1] is the play view's top edge in screen coordinates; for example, a top of
            // 200 and a popup height of 120 select the popup for y up to 320.
            playWindowView.getLocationOnScreen(loction);
            if (y > loction[1] + popupWindow.getContentView().getHeight()) {
                popupWindow.getContentView().setSelected(false);
            } else {
                popupWindow.getContentView().setSelected(true);
            }
        }
    }

    /**
     * Returns true to consume the drag end when the activity is finishing or the window was
     * dropped on the selected popup; otherwise the base decides.
     */
    @Override
    public boolean onWindowDragEnd(int win, float x, float y) {
        if (getActivity().isFinishing()) {
            return true;
        }
        // Dropping on the selected popup closes the dragged window, re-applies the current
        // selection, clears the seek bars and dismisses the popup.
        if (popupWindow != null && popupWindow.getContentView().isSelected()) {
            mPresenter.closeWindow(win);
            mPresenter.updateSelectedWindow(mPresenter.getSelectedWinIndex());
            clearDateSeekBar(win);
            popupWindow.dismiss();
            return true;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        return super.onWindowDragEnd(win, x, y);
    }

    /**
     * Handles a play result for one window; the work is posted to the handler, and the presenter
     * records the result as true only for code 1000.
     */
    @Override
    public void notifyPlayResult(final int winIndex, final int errorCode) {
        LogHelper.d(TAG, "enter PlaybackFragment.notifyPlayResult, winIndex:" + winIndex + ", errorCode:" + errorCode, null);

        super.notifyPlayResult(winIndex, errorCode);

        handler.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.setPlayResult(winIndex, errorCode == 1000);
                switch (errorCode) {
                    case 1000:
                        // The static listener may be unset, so it is checked before every
                        // notification.
                        if(PlaybackNotifier.listener != null) {
                            PlaybackNotifier.listener.onPlayStateChanged();
                        }
                        refreshControls();
                        break;
                    case 1001:
                        // Code 1001 acts only if the window is still playing: it shows replay,
                        // stops the play and resets the play views and menu.
                        if (mPresenter.isPlaying(winIndex)) {
                            if (mPresenter.getWindowView(winIndex) != null) {
                                mPresenter.getWindowView(winIndex).setReplayVisible(true);
                            }
                            mPresenter.stopPlay(winIndex);
                            if(PlaybackNotifier.listener != null) {
                                PlaybackNotifier.listener.onPlayStateChanged();
                            }
                            resetPlayViews();
                            refreshMenu();
                        }
                        break;
                    case 1002:
                        resetPlayViews();
                        // For code 1002 the window operator is refreshed only when it exists, and
                        // the menu is refreshed with it.
                        if (windowOperator != null) {
                            windowOperator.refresh();
                            refreshMenu();
                        }
                        break;
                    case 1003:
                        mPresenter.stopPlay(winIndex);
                        if (mPresenter.getWindowView(winIndex) != null) {
                            mPresenter.getWindowView(winIndex).setReplayVisible(true);
                        }
                        resetPlayViews();
                        refreshMenu();
                        break;
                    // Codes 1004 and 1005 stop the play and show an error overlay that carries the
                    // code; unlike 1003, the play views and menu are not reset.
                    case 1004:
                    case 1005:
                        mPresenter.stopPlay(winIndex);
                        if (mPresenter.getWindowView(winIndex) != null) {
                            mPresenter.getWindowView(winIndex).setErrorVisible(true, errorCode);
                        }
                        break;
                    // These codes only show the replay overlay, without stopping the play.
                    case 1007:
                    case -2147483269:
                        if (mPresenter.getWindowView(winIndex) != null) {
                            mPresenter.getWindowView(winIndex).setReplayVisible(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Moves both seek bars to the reported play time, but only for the selected window and only
     * when the user is not touching or dragging a bar.
     */
    @Override
    public void notifyPlayTime(final int winIndex, long seconds, long timeSign) {
        super.notifyPlayTime(winIndex, seconds, timeSign);

        // The pressed check runs on the caller's thread; isDragging is checked again inside the
        // posted task, because a drag may begin between posting and running.
        if (dateSeekBar.isPressed() || landBottomControlView.getLandDateSeekBar().isPressed()) {
            return;
        }

        // The presenter converts play seconds into the seek bar's progress value before the task
        // is posted.
        float progress = mPresenter.secondsToProgress(seconds);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (winIndex == playWindowView.getSelectedWindowIndex()) {
                    if (!isDragging) {
                        dateSeekBar.setProgress(progress);
                        landBottomControlView.getLandDateSeekBar().setProgress(progress);
                    }
                }
            }
        });
    }

    /**
     * Marks the query finished and shows an error in the window, using the app's message for the
     * result code with the device and channel names appended when both are known.
     */
    @Override
    public void notifyQueryRecordResult(final int winIndex, final int result, int timeSign) {
        LogHelper.d(TAG, "enter PlaybackFragment.notifyQueryRecordResult, winIndex:" + winIndex + ", result:" + result + ", channelId:" + timeSign, null);
        mPresenter.onQueryRecordFinished(winIndex);
        String message = AppSessionManager.getInstance().getErrorMessage(getActivity(), result, "");

        WindowInfo windowInfo = mPresenter.getWindowInfo(winIndex);
        if (windowInfo != null) {
            Device device = PlayHelper.getDevice(windowInfo);
            Channel channel = PlayHelper.getChannel(windowInfo);
            if (device != null && channel != null) {
                // For example, a message "Query failed" for device "Cam" and channel "Ch1" becomes
                // "Query failed-Cam-Ch1".
                message = message + "-" + device.getDeviceName() + "-" + channel.getName();
            }
        }

        // Result 201 is shown with error code 1005, and every other result with 8002.
        if (201 == result) {
            showWindowError(winIndex, 1005, message);
        } else {
            showWindowError(winIndex, 8002, message);
        }
    }

    /**
     * Syncs the presenter's play state for the window and pushes it to the center and landscape
     * controls.
     */
    @Override
    public void onPlayStateChange(int winIndex, int oldSplitMode) {
        mPresenter.syncPlayState(winIndex, mPresenter.getPlayState());
        centerControlView.setPlayState(mPresenter.getPlayState());
        landBottomControlView.setPlayState(mPresenter.getPlayState());

        centerControlView.refreshState();
        landBottomControlView.refreshState();
    }

    /**
     * Both bars share one touchable flag, so seeking is enabled or disabled in both orientations
     * at once.
     */
    @Override
    public void setSeekBarTouchable(boolean canTouch) {
        dateSeekBar.setCanTouch(canTouch);
        landBottomControlView.getLandDateSeekBar().setCanTouch(canTouch);
    }

    /**
     * Refreshes the cloud button and the play and record buttons of all three control views for
     * the given window.
     */
    @Override
    public void updateControlState(int index) {
        updateCloudStorageButton();
        boolean canPlay = mPresenter.isPlayable(index);
        centerControlView.setPlayEnable(canPlay);
        bottomControlView.setPlayEnable(canPlay);
        landBottomControlView.setPlayEnable(canPlay);

        boolean canCut = mPresenter.isNorthAmericaDevice(index);
        centerControlView.setRecordEnable(canCut);
        bottomControlView.setRecordEnable(canPlay);
        landBottomControlView.setRecordEnable(canPlay);
    }

    /**
     * Starting a drag sets isDragging and disables the cut stop button until the seek finishes.
     */
    @Override
    @ClickEventCollect(type = EventCollectionType.EventType.dm_home_playback_playbackDrag)
    public void onStartTrackingTouch(DateSeekBar seekBar, float xPosition, float yPosition) {
        isDragging = true;
        cutStopView.setEnabled(false);
        mPresenter.onStartSeek();
    }

    /**
     * Seeks to the released time; the stop button comes back only when a cut is in progress (start
     * tag 1).
     */
    @Override
    public void onStopTrackingTouch(DateSeekBar seekBar, long seconds, int timeSign) {
        LogHelper.d(TAG, "PlaybackFragment.onStopTrackingTouch, curSeconds:" + seconds + ", winIndex:" + timeSign, null);
        cutStopView.setEnabled(false);
        mPresenter.seekTo(seconds);

        if (cutStartView != null && (int) cutStartView.getTag() == 1) {
            cutStopView.setEnabled(true);
        }
        // isDragging is cleared 100 ms later, so play times that were queued during the drag do
        // not snap the bar back to the old position.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDragging = false;
            }
        }, 100);
    }

    /**
     * Forwards progress to the presenter and clears isDragging right away.
     */
    @Override
    public void onProgressChanged(DateSeekBar seekBar, float progress) {
        mPresenter.onSeekProgress(progress);
        isDragging = false;
    }

    @Override
    public void showSelectPanel() {
        AppSessionManager.getInstance().showSelectPanel(this);
    }

    /**
     * Besides showing the panel, the orientation is locked to the current screen mode so the panel
     * is not rotated away; onResume unlocks it.
     */
    @Override
    public void showSmartSelectPanel(List<Integer> aiType, String device_id) {
        AppSessionManager.getInstance().showSmartSelectPanel(this, aiType, device_id, true);
        getActivity().setRequestedOrientation((mPresenter.getScreenMode() != PlayHelper.ScreenMode.port)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Redraws the seek bar for the selected window only: the fill colour comes from the window's
     * record type, and the range, clips, scale and progress come from the presenter's date bar
     * info.
     */
    @Override
    public void refreshDateSeekBar(int winIndex) {
        if (winIndex != mPresenter.getSelectedWinIndex()) {
            return;
        }
        int recordTypes[] = mPresenter.getRecordTypes();
        // recordTypes is indexed by window, so the array must have an entry for each winIndex
        // passed here; an unmatched type leaves the fill colour unchanged.
        int recordType = recordTypes[winIndex];
        if (recordType == 0) {
            dateSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_normal_video_bg));
            landBottomControlView.getLandDateSeekBar().setFillColoe(getResources().getColor(R
                    .color.color_common_control_normal_video_bg));
        } else if (recordType == 1) {
            dateSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_alarm_video_bg));
            landBottomControlView.getLandDateSeekBar().setFillColoe(getResources().getColor(R
                    .color.color_common_control_alarm_video_bg));
        } else if (recordType == 2) {
            dateSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_motion_detect_video_bg));
            landBottomControlView.getLandDateSeekBar().setFillColoe(getResources().getColor(R
                    .color.color_common_control_motion_detect_video_bg));
        } else if (recordType == -1) {
            dateSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_all_video_bg_60));
            landBottomControlView.getLandDateSeekBar().setFillColoe(getResources().getColor
                    (R.color.color_common_control_all_video_bg_60));
        } else if (recordType == 3) {
            dateSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_smart_video_bg));
            landBottomControlView.getLandDateSeekBar().setFillColoe(getResources().getColor(R
                    .color.color_common_control_smart_video_bg));
        }

        // Only the bar for the current screen mode is filled; after a rotation,
        // applyOrientationLayout posts this method again to fill the other bar.
        DateBarInfo dateBarInfos = mPresenter.getDateBarInfo(winIndex);
        if (dateBarInfos != null) {
            if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.land) {
                landBottomControlView.getLandDateSeekBar().setWinIndex(dateBarInfos.getWinIndex());
                landBottomControlView.getLandDateSeekBar().setStartDate(dateBarInfos.getStartDate());
                landBottomControlView.getLandDateSeekBar().setClipRects(dateBarInfos.getClipRects());
                if (mPresenter.isScaleEnabled()) {
                    // With scaling enabled, a scale whose integer part is 1 falls back to 12; for
                    // example, 1.5 truncates to 1 and gives 12.0, while 4.0 is kept. Without
                    // scaling the bar uses 240.
                    landBottomControlView.getLandDateSeekBar().setScale((int) dateBarInfos.getScale() != 1 ? dateBarInfos.getScale() : 12.0f);
                } else {
                    landBottomControlView.getLandDateSeekBar().setScale(240.0f);
                }

                landBottomControlView.getLandDateSeekBar().setProgress(dateBarInfos.getProgress());
            } else {
                dateSeekBar.setWinIndex(dateBarInfos.getWinIndex());
                dateSeekBar.setStartDate(dateBarInfos.getStartDate());
                dateSeekBar.setClipRects(dateBarInfos.getClipRects());
                if (mPresenter.isScaleEnabled()) {
                    dateSeekBar.setScale((int) dateBarInfos.getScale() != 1 ? dateBarInfos.getScale() : 12.0f);
                } else {
                    dateSeekBar.setScale(240.f);
                }

                dateSeekBar.setProgress(dateBarInfos.getProgress());
            }
        } else {
            // Without date bar info for the window, both bars are cleared.
            clearDateSeekBar(winIndex);
        }
    }

    /**
     * Clears both seek bars and resets the center play button to the presenter's current play
     * state.
     */
    @Override
    public void clearDateSeekBar(int win) {
        if (dateSeekBar != null) {
            dateSeekBar.clear();
        }
        if (landBottomControlView.getLandDateSeekBar() != null) {
            landBottomControlView.getLandDateSeekBar().clear();
        }

        centerControlView.setPlayState(mPresenter.getPlayState());
    }

    /**
     * Progress and date lookups read only the portrait bar; writes go to both bars so they stay
     * equal.
     */
    @Override
    public float getSeekBarProgress() {
        return dateSeekBar.getProgress();
    }

    @Override
    public Date getDateByProgress(float progress) {
        return dateSeekBar.getDateByProgress(progress);
    }

    @Override
    public void setSeekBarProgress(float progress) {
        dateSeekBar.setProgress(progress);
        landBottomControlView.getLandDateSeekBar().setProgress(progress);
    }

    /**
     * Cut start and stop marks are set on both bars so the cut range is visible in either
     * orientation.
     */
    @Override
    public void setCutStartProgress(float startProgress) {
        dateSeekBar.setCutStartProgress(startProgress);
        landBottomControlView.getLandDateSeekBar().setCutStartProgress(startProgress);
    }

    @Override
    public void setCutStopProgress(float stopProgress) {
        dateSeekBar.setCutStopProgress(stopProgress);
        landBottomControlView.getLandDateSeekBar().setCutStopProgress(stopProgress);
    }

    /**
     * After the base updates, play state, sound state, fisheye selection and the cloud button are
     * pushed to the controls of both orientations.
     */
    @Override
    public void onPlayStateUpdated(boolean hasAudio) {
        super.onPlayStateUpdated(hasAudio);
        centerControlView.setPlayState(mPresenter.getPlayState());
        bottomControlView.setSoundState(mPresenter.getSoundState());
        setFisheyeSelected(mPresenter.isFisheyeMode());
        updateCloudStorageButton();
        landBottomControlView.setPlayState(mPresenter.getPlayState());
        landBottomControlView.setSoundState(mPresenter.getSoundState());
    }

    @Override
    public void refreshControls() {
        centerControlView.refreshState();
        landBottomControlView.refreshState();
    }

    @Override
    public void setControlEnable(boolean enable) {
        super.setControlEnable(enable);
        bottomControlView.setControlEnable(enable);
        landBottomControlView.setControlEnable(enable);
    }

    @Override
    public void setFisheyeSelected(boolean selected) {
        super.setFisheyeSelected(selected);
        bottomControlView.setFisheyeSelected(selected);
        landBottomControlView.setFisheyeSelected(selected);
    }

    /**
     * An empty or null title falls back to the default playback title string.
     */
    @Override
    public void updateTitle(String title) {
        super.updateTitle(title);
        if (TextUtils.isEmpty(title)) {
            titleBar.setTitleTextCenter(getResources().getString(R.string.home_menu_video));
        } else {
            titleBar.setTitleTextCenter(title);
        }
    }

    /**
     * Leaving fisheye clears the bars, closes fisheye on the selected window, resets both fisheye
     * buttons and puts the presenter back into common window mode before syncing sound state and
     * menus.
     */
    @Override
    public void exitFisheye() {
        super.exitFisheye();

        clearDateSeekBar(PlayConstants.DEFAULT_WIN_INDEX);
        mPresenter.closeFisheye(mPresenter.getSelectedWinIndex());
        bottomControlView.setFisheyeSelected(false);
        landBottomControlView.setFisheyeSelected(false);

        mPresenter.setWindowMode(PlayHelper.WindowMode.common);

        syncControlStates();

        refreshMenu();
        resetPlayViews();
    }

    /**
     * Copies the presenter's sound state to the portrait and landscape bottom controls.
     */
    private void syncControlStates() {
        bottomControlView.setSoundState(mPresenter.getSoundState());
        landBottomControlView.setSoundState(mPresenter.getSoundState());
    }

    /**
     * Swaps the bottom controls for the cut menu and resets it to the not-started state with a
     * dimmed stop button.
     */
    @Override
    public void showCutMenu() {
        bottomControlView.setVisibility(View.GONE);
        playBackMenu.setVisibility(View.VISIBLE);

        cutStartView.setTag(0);
        cutStopView.setEnabled(false);
        // ImageView's integer alpha runs from 0 to 255; 255 * 3 / 10 uses integer arithmetic,
        // giving 765 / 10 = 76.
        cutStopView.setAlpha(255 * 3 / 10);
    }

    /**
     * Removes the cut marks from both bars, restores the bottom controls and returns the presenter
     * to common window mode.
     */
    @Override
    public void hideCutMenu() {
        dateSeekBar.clearCut();
        bottomControlView.setVisibility(View.VISIBLE);
        playBackMenu.setVisibility(View.GONE);

        landBottomControlView.getLandDateSeekBar().clearCut();

        mPresenter.setWindowMode(PlayHelper.WindowMode.common);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose: confirm hides the cut menu and
     * saves the cut, and cancel only hides the menu.
     */
    @Override
    public void showRecordSaveDialog(String cutFileName, String cutLength) {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(String.format(getResources().getString(R.string
                .device_record_save_tip), cutFileName, cutLength))
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm,
                        new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                hideCutMenu();
                                mPresenter.saveCutRecord();
                            }
                        })
                .setNegativeButton(R.string.common_cancel,
                        new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();
                                hideCutMenu();
                            }
                        }).show();
    }

    @Override
    public void goCloudStorage(String message, int defCode) {
        AppSessionManager.getInstance().openCloudStorage(getActivity(), message, defCode);
    }

    /**
     * Offers to buy a cloud package, opening the cloud storage page with the given message and
     * code; cancel just closes the dialog.
     */
    @Override
    public void showNoCloudPackageDialog(final String showMessage, final int defCode) {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.cloud_no_package_tips)
                .setCancelable(false)
                .setPositiveButton(R.string.cloud_no_package_go_buy,
                        new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                AppSessionManager.getInstance().openCloudStorage(getActivity(), showMessage, defCode);
                            }
                        })
                .setNegativeButton(R.string.common_cancel,
                        new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * The button state depends only on the default window's cloud storage availability, not on the
     * selected window.
     */
    public void updateCloudStorageButton() {
        if (mPresenter.isCloudStorageEnabled(PlayConstants.DEFAULT_WIN_INDEX)) {
            cloudStorageButton.setEnabled(true);
            cloudStorageButton.setAlpha(1.0f);
        } else {
            cloudStorageButton.setEnabled(false);
            cloudStorageButton.setAlpha(0.5f);
        }
    }


    /*********************************
     * 日历相关
     **********************************/
    @Override
    public void setDateInfo(String date, String recordType, int recordTypeValue) {
        dateControlView.setDateInfo(date, recordType, recordTypeValue);
    }

    @Override
    public void setDateLoading(boolean signDateLoading) {
        dateControlView.setLoading(signDateLoading);
    }

    /**
     * When the date strip is hidden, the portrait seek bar gets a 34 dp top margin; making the
     * strip visible again leaves that margin unchanged.
     */
    @Override
    public void setDateViewVisible(boolean isVisible) {
        dateControlView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible == false) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) dateSeekBar
                    .getLayoutParams();
            layoutParam.topMargin = UIUtils.dip2px(getContext(), 34);
            dateSeekBar.setLayoutParams(layoutParam);
        }
        bottomControlView.setDateViewVisible(isVisible);
    }

    /*********************************
     * 横竖屏相关
     **********************************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.land);
            // Entering landscape closes any select panel and hides the title, cloud layout and
            // page indicator, cancelling its pending hide.
            AppSessionManager.getInstance().dismissSelectPanel(this);

            cloudStorageLayout.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);

            landBottomControlView.showControls();
            handler.removeCallbacks(hidePageTipsTask);
            pageTips.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.port);
            // Portrait shows the title only under the same condition initData uses.
            if (isSpecialDevice || fromIndex) {
                titleBar.setVisibility(View.VISIBLE);
            }
            cloudStorageLayout.setVisibility(View.GONE);
        }

        // These run for every orientation value, so an orientation that is neither portrait nor
        // landscape still resizes using the last screen mode.
        updateContainerSize();
        applyOrientationLayout();

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Switches fullscreen, control visibility and page indicator placement for the presenter's
     * screen mode, then refreshes the seek bar for the now visible bar.
     */
    private void applyOrientationLayout() {
        RelativeLayout.LayoutParams pageTipsLayoutParams = (RelativeLayout.LayoutParams) pageTips
                .getLayoutParams();

        if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.port) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            scrollLayout.setVisibility(View.VISIBLE);
            dateSeekBar.setVisibility(View.VISIBLE);
            landControlContainer.setVisibility(View.GONE);

            // removeRule exists only from API 17, so on older versions the opposite rule is left
            // on the layout params.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                pageTipsLayoutParams.removeRule(RelativeLayout.ALIGN_TOP);
            }
            // In portrait the indicator anchors to the bottom edge of the play window container
            // with a 5 dp top margin.
            pageTipsLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
                    R.id.play_window_container);
            pageTipsLayoutParams.setMargins(0, UIUtils.dip2px(getActivity(), 5f), 0, 0);
            pageTips.setTextBackground(R.drawable.livepreview_body_turn_page_bg);
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            scrollLayout.setVisibility(View.GONE);
            dateSeekBar.setVisibility(View.GONE);
            landControlContainer.setVisibility(View.VISIBLE);

            // Any open cut is dropped on entering landscape, because the cut menu belongs to the
            // portrait layout.
            hideCutMenu();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                pageTipsLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            }
            // In landscape the indicator anchors to the top edge of the container with a 2 dp
            // margin and a landscape background.
            pageTipsLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.play_window_container);
            pageTipsLayoutParams.setMargins(0, UIUtils.dip2px(getActivity(), 2f), 0, 0);
            pageTips.setBackGroud(R.drawable.horizontal_switching_bg);
        }
        pageTips.setLayoutParams(pageTipsLayoutParams);


        // Posted so the bar refresh runs after the visibility and layout changes above are
        // applied.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshDateSeekBar(playWindowView.getSelectedWindowIndex());
            }
        });
    }

    /**
     * Sets both bars to midnight of the picked day, working on a copy so the caller's Date is not
     * changed.
     */
    @Override
    public void onDateChanged(Date date) {
        super.onDateChanged(date);

        Date mDateSelectDate = new Date(date.getTime());
        mDateSelectDate.setHours(0);
        mDateSelectDate.setMinutes(0);
        mDateSelectDate.setSeconds(0);

        if (dateSeekBar != null) {
            dateSeekBar.setStartDate(mDateSelectDate);
        }
        if (landBottomControlView.getLandDateSeekBar() != null) {
            landBottomControlView.getLandDateSeekBar().setStartDate(mDateSelectDate);
        }
    }

    /**
     * Shared hide task; every show or toggle removes it before posting again, and it does nothing
     * once the view is no longer active.
     */
    private Runnable hidePageTipsTask = new Runnable() {
        @Override
        public void run() {
            if (isViewActive()) {
                if (pageTips != null) {
                    pageTips.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Cut start marks the cut as started (tag 1) and fully enables the stop button; stop, close,
     * help and cloud buttons each call their own action.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cut_start) {
            mPresenter.startCut();
            cutStartView.setTag(1);
            cutStopView.setEnabled(true);
            cutStopView.setAlpha(255);
        } else if (viewId == R.id.cut_stop) {
            mPresenter.stopCut();
        } else if (viewId == R.id.cut_close) {
            hideCutMenu();
        } else if (viewId == R.id.playback_go_help) {
            HelpPageHelper.showHelp(getActivity());
        } else if (viewId == R.id.playback_go_cloud_storeage) {
            mPresenter.onCloudStorageClick();
        }
    }

    @Override
    public void onPreviousDateClick() {
        mPresenter.selectPreviousDate();
    }

    @Override
    public void onNextDateClick() {
        mPresenter.selectNextDate();
    }

    /**
     * Opens the date picker with the default window's date and record type and, when the selected
     * window has info, its device, platform flags and channel number; the result arrives in
     * onActivityResult.
     */
    @Override
    public void onDateClick() {
        Intent intent = new Intent(getActivity(), PlaybackDateActivity.class);
        PBExtandInfo info = mPresenter.getExtandInfo(PlayConstants.DEFAULT_WIN_INDEX);
        WindowInfo windowInfo = mPresenter.getWindowInfo(mPresenter.getSelectedWinIndex());

        boolean isNorthAmericaDevice = mPresenter.isNorthAmericaDevice(mPresenter.getSelectedWinIndex());
        boolean isPaasDevice = false;
        // A device counts as PaaS only when it comes from the cloud and its cloud platform value
        // is 2 or more.
        if (windowInfo != null && windowInfo.getDevice() != null && windowInfo.getDevice().isFromCloud() &&
                windowInfo.getDevice().getCloudDevice().getDevPlatform() >= 2) {
            isPaasDevice = true;
        }

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("seria_param", info.getDate());
        mBundle.putSerializable("type", info.getPbRecordType());
        mBundle.putBoolean("bool_param", mPresenter.isCloudPlayback(PlayConstants.DEFAULT_WIN_INDEX));
        if (windowInfo != null) {
            mBundle.putSerializable("devSN", windowInfo.getDevice());
            mBundle.putBoolean("is_paas", isPaasDevice);
            mBundle.putBoolean("is_northAmerica_device", isNorthAmericaDevice);
            mBundle.putInt("channelNum", windowInfo.getChannelNum());
        }

        intent.putExtra("seria_param", mBundle);
        startActivityForResult(intent, 0x133);

        // The slide animation and portrait lock apply only while attached to an activity; onResume
        // lets orientation follow the sensor again.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Movement during a drag needs no handling; seeks happen when tracking stops.
     */
    @Override
    public void onTouchMoving(DateSeekBar seekBar, float xPosition, float yPosition) {
    }
}
