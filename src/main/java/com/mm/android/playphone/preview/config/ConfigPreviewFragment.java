/*
 * Hosts a single-channel live preview for a configuration screen: a title bar sits above a 4:3
 * play window, and playback starts through a ConfigPreviewPresenter. EventBus events drive the
 * screen: control-view events attach a PTZ or color child control panel inside the play window
 * container, a hide event detaches them, and a logout event is passed to the presenter. Each child
 * panel holds a Boolean view tag that records whether it is attached. showControlView,
 * hideControlView and the hide event all read and update that tag, and every attach goes through
 * removeView first. Most contract callbacks have empty bodies.
 */
package com.mm.android.playphone.preview.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.LogoutSuccessEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.ConfigPreviewContract;
import com.mm.android.playmodule.mvp.presenter.ConfigPreviewPresenter;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.playphone.preview.camera.controlviews.PlayCenterControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayChildControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayColorChildControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayPtzChildControlView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic over the presenter type, but initPresenter creates a ConfigPreviewPresenter, so members
 * cast mPresenter to that class.
 */
public class ConfigPreviewFragment<T extends ConfigPreviewPresenter> extends BasePreviewFragment<T>
        implements CommonTitle.OnTitleClickListener, ConfigPreviewContract.View {

    /**
     * Found in initTitle; initData replaces its center text with the channelNames argument when
     * arguments exist.
     */
    CommonTitle titleBar;

    /**
     * Center control strip, wired to the same presenter and switched to config mode in
     * initControls.
     */
    PlayCenterControlView centerControlView;

    /**
     * Sized to the full screen width at 4:3 in setWindowSize; the child control panels are added
     * to and removed from it at runtime.
     */
    RelativeLayout playWindowContainer; //包含播放view容器

    /**
     * Panel last shown by showControlView; it stays null until the first show, which is why
     * hideControlView checks it before removing.
     */
    private PlayChildControlView currentChildControlView;
    /**
     * Built in code rather than inflated, and attached only while a PTZ control type (1-3) is
     * shown; its Boolean tag is true while it sits in playWindowContainer.
     */
    private PlayChildControlView ptzChildControlView;
    /**
     * Same arrangement as the PTZ panel, used for control types 4-7.
     */
    private PlayChildControlView colorChildControlView;

    /**
     * With null arguments nothing is set; initData then returns early, and the title keeps the
     * fun_preview string.
     */
    public static ConfigPreviewFragment newInstance(Bundle arguments) {
        ConfigPreviewFragment fragment = new ConfigPreviewFragment();
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    /**
     * Base handling runs first. OPEN, SWITCH and SHOW all read the int stored under integer_param.
     * A missing key gives 0, which still hides the panels in showControlView but matches no case,
     * so nothing is shown.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof com.mm.android.playmodule.event.PlayControlEvent) {

            String eventCode = event.getCode();
            if (com.mm.android.playmodule.event.PlayControlEvent.OPEN_CONTROL_VIEW.equalsIgnoreCase(eventCode)
                    || com.mm.android.playmodule.event.PlayControlEvent.SWITCH_CONTROL_VIEW.equalsIgnoreCase(eventCode)) {
                com.mm.android.playmodule.event.PlayControlEvent evt = (com.mm.android.playmodule.event.PlayControlEvent) event;
                int controlType = evt.getBundle().getInt("integer_param");
                showControlView(controlType);
            } else if (com.mm.android.playmodule.event.PlayControlEvent.SHOW_CONTROL_VIEW.equalsIgnoreCase(eventCode)) {
                com.mm.android.playmodule.event.PlayControlEvent evt = (com.mm.android.playmodule.event.PlayControlEvent) event;
                int controlType = evt.getBundle().getInt("integer_param");
                showControlView(controlType);
            } else if (com.mm.android.playmodule.event.PlayControlEvent.HIDE_CONTROL_VIEWS.equalsIgnoreCase(eventCode)) {
                // A true tag means the panel is attached; clearing the tag after removal keeps the
                // later tag checks in showControlView in step.
                if ((Boolean) ptzChildControlView.getTag() == true) {
                    playWindowContainer.removeView(ptzChildControlView);
                    ptzChildControlView.setTag(false);
                }

                if ((Boolean) colorChildControlView.getTag() == true) {
                    playWindowContainer.removeView(colorChildControlView);
                    colorChildControlView.setTag(false);
                }
            } else if (com.mm.android.playmodule.event.PlayControlEvent.REFRESH_PREVIEW.equalsIgnoreCase(eventCode)) {
                refreshPreview();
            }
        } else if (event instanceof LogoutSuccessEvent) {
            ((ConfigPreviewPresenter) mPresenter).onLogout();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.play_config_preview_fragment, container, false);
    }

    /**
     * The guard avoids a second EventBus registration when the view is recreated, because EventBus
     * throws on duplicate registration. The base runs the init steps (presenter, views, arguments,
     * data) once.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Base setup runs first, then the title, then the controls. initControls hands mPresenter to
     * three views, so the presenter has to exist by this point.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initTitle(view);
        initControls(view);
    }

    private void initTitle(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.initView(R.drawable.title_btn_back, 0, R.string.fun_preview);
        // With the right item hidden, ID_LEFT is the only title click that onCommonTitleClick
        // handles.
        titleBar.setVisibleRight(View.GONE);
        titleBar.setOnTitleClickListener(this);
    }

    private void initControls(View view) {
        playWindowContainer = (RelativeLayout) view.findViewById(R.id.play_window_container);
        centerControlView = (PlayCenterControlView) view.findViewById(R.id.center_control_view);
        centerControlView.setPresenter((ConfigPreviewPresenter) mPresenter);
        centerControlView.setCenterMode(PlayCenterControlView.CenterMode.config);
        // The PTZ and color panels are created here but not added to any parent; showControlView
        // attaches them on demand with their own layout params.
        ptzChildControlView = new PlayPtzChildControlView(getActivity());
        ptzChildControlView.setPresenter((ConfigPreviewPresenter) mPresenter);
        colorChildControlView = new PlayColorChildControlView(getActivity());
        colorChildControlView.setPresenter((ConfigPreviewPresenter) mPresenter);
        // Runs after playWindowContainer is found above, since it edits that view's layout params.
        setWindowSize();
    }

    /**
     * Places the container below the title and gives it the full screen width with a 4:3 height.
     */
    private void setWindowSize() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playWindowContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title);
        layoutParams.width = screenWidth;
        // The float product is truncated, so a 1080-pixel width gives 810 and a 1081-pixel width
        // gives 810.75, which becomes 810.
        layoutParams.height = (int) ((float) screenWidth * 0.75f);
        playWindowContainer.setLayoutParams(layoutParams);

    }

    @Override
    protected void initData() {
        super.initData();
        // initTitle has already found titleBar, so only the text is replaced here.
        Bundle datas = getArguments();
        if (null == datas) {
            return;
        }
        String chnName = datas.getString("channelNames");
        titleBar.setTitleTextCenter(chnName);
    }

    // control types 1-3 use the PTZ control view, 4-7 the color control view
    private void showControlView(int controlType) {
        // Each call first detaches the PTZ panel and the current panel and clears their tags, so
        // the check below finds the wanted panel untagged and re-adds it. For example, type 2
        // after a color panel: the color panel is detached, then the PTZ panel is added, tagged
        // true, made current and given setControlType(2).
        hideAllControlViews();
        switch (controlType) {
            case 1:
            case 2:
            case 3:

                if ((Boolean) ptzChildControlView.getTag() == false) {
                    // removeView comes before addView because Android throws when a view that
                    // still has a parent is added again.
                    playWindowContainer.removeView(ptzChildControlView);
                    playWindowContainer.addView(ptzChildControlView, ptzChildControlView.getViewParams());
                    ptzChildControlView.setTag(true);
                }

                currentChildControlView = ptzChildControlView;
                currentChildControlView.setControlType(controlType);
                break;
            case 4:
            case 5:
            case 6:
            case 7:

                if ((Boolean) colorChildControlView.getTag() == false) {
                    playWindowContainer.removeView(colorChildControlView);
                    playWindowContainer.addView(colorChildControlView, colorChildControlView.getViewParams());
                    colorChildControlView.setTag(true);
                }

                currentChildControlView = colorChildControlView;
                currentChildControlView.setControlType(controlType);
                break;
            // Types outside 1-7, including 0 from a missing bundle key, leave the panels hidden
            // and currentChildControlView unchanged.
            default:
                break;
        }
    }

    /**
     * Codes 1 and 3 detach the PTZ panel directly. Code 5 detaches whichever panel is current, PTZ
     * or color. Every other code does nothing.
     */
    private void hideControlView(int controlType) {
        switch (controlType) {
            case 1:
            case 3:
                playWindowContainer.removeView(ptzChildControlView);
                ptzChildControlView.setTag(false);

                break;
            case 5:
                if (currentChildControlView != null) {
                    playWindowContainer.removeView(currentChildControlView);
                    currentChildControlView.setTag(false);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Of the five codes passed, only 1 and 5 match a case in hideControlView; 16, 17 and 18 reach
     * default. The net effect is that the PTZ panel and the current panel are detached.
     */
    private void hideAllControlViews() {
        hideControlView(16);
        hideControlView(1);
        hideControlView(17);
        hideControlView(5);
        hideControlView(18);
    }

    /**
     * The base play window is bound to the presenter before startPlay(true) is requested, so
     * playback has a target window.
     */
    @Override
    protected void startPreview(View v) {
        ((ConfigPreviewPresenter) mPresenter).initPlayWindow(1, 1, playWindow);
        ((ConfigPreviewPresenter) mPresenter).startPlay(true);
    }

    /**
     * The full argument bundle goes to the presenter, which reads its own keys; this fragment
     * itself reads only channelNames, in initData.
     */
    @Override
    protected void initArguments() {
        ((ConfigPreviewPresenter) mPresenter)
                .dispatchBundleData(getArguments());
    }

    /**
     * Creates the presenter with this fragment as its view; every cast of mPresenter in this class
     * depends on this concrete type.
     */
    @Override
    protected void initPresenter() {
        mPresenter = new ConfigPreviewPresenter<>(this);
    }

    /**
     * After the base handling, only refresh clicks are forwarded, carrying the window serial
     * number.
     */
    @Override
    public void onWindowOperation(int windowSn, WindowOperationDispatcher.WinClickType type) {
        super.onWindowOperation(windowSn, type);
        if (WindowOperationDispatcher.WinClickType.refresh == type) {
            ((ConfigPreviewPresenter) mPresenter).refreshWindow(windowSn);
        }
    }

    /**
     * After the base handling, showPlayResult displays the outcome for that window index and error
     * code.
     */
    @Override
    public void notifyPlayResult(final int winIndex, final int errorCode) {
        super.notifyPlayResult(winIndex, errorCode);
        showPlayResult(winIndex, errorCode);
    }

    /**
     * This screen takes no action on play start, and the contract callbacks below also have empty
     * bodies.
     */
    @Override
    public void onPlayStarted() {

    }


    @Override
    public void onPlayStopped() {

    }

    @Override
    protected void onPreviewCleared() {

    }

    @Override
    public void onChannelChanged(int channel) {

    }

    @Override
    public void showOpenDoorConfirm(int unitId) {

    }

    @Override
    public void onPtzStateChanged(boolean isPTZ) {

    }

    @Override
    public void onPresetCleared() {

    }

    @Override
    public void onPlayResumed() {

    }

    @Override
    public void onDeviceOffline() {

    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {

    }

    @Override
    public void onAudioStateChanged(boolean isOpen) {

    }

    @Override
    public void onSnapshotDone() {

    }

    @Override
    public void onRecordStateChanged(boolean isStart) {

    }

    @Override
    public void onTalkStateChanged(boolean theFirstTime, boolean isOpen, PlayHelper.TalkMode talkMode) {

    }

    @Override
    public void onTalkEnded() {

    }

    @Override
    public void closeCalling() {

    }

    /**
     * Only ID_LEFT, the back button, is handled, and it finishes the host activity; other ids fall
     * through the switch.
     */
    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case CommonTitle.ID_LEFT:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onWindowStateChanged(int state, boolean showProgress) {

    }

    @Override
    public void setMuteSelected(boolean isSelected) {

    }

    @Override
    public void onChannelNameUpdated(String name, boolean isIPC) {

    }

    @Override
    public void onPlayItemsLoaded(List<Integer> playView, String chnName) {

    }

    @Override
    public void onStreamTypeChanged(int streamType) {
    }
}
