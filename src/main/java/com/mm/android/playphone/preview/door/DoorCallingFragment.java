/*
 * Shows an incoming door-station call: a live preview of the caller, answer and hang-up buttons in
 * a portrait row and a landscape row, and after answering, a row for snapshot, mute, unlock and
 * talk. All actions go through a DoorCallingPresenter. The presenter reports back through contract
 * callbacks; for example, onTalkStateChanged swaps the ringing buttons for the answered controls.
 * An EventBus hang-up message carrying a device id is forwarded to the presenter. Orientation sets
 * the presenter's screen mode, and that mode decides the play window height and which row and
 * title are visible. Hanging up finishes the host activity.
 */
package com.mm.android.playphone.preview.door;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.DoorCallingContract;
import com.mm.android.playmodule.mvp.presenter.DoorCallingPresenter;
import com.mm.android.playmodule.mvp.presenter.DoorPresenter;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.playphone.views.DoorLockDialogFragment;

import java.util.List;

/**
 * Description: 门口机来电界面
 */
public class DoorCallingFragment<T extends DoorCallingPresenter> extends BasePreviewFragment<T>
        implements View.OnClickListener, DoorCallingContract.View {
    /**
     * Hidden in landscape by setTitleVisible.
     */
    View titleBar;
    TextView doorCallingTitle; //当前门口呼叫设备名字
    /**
     * Counts as a hang-up control in onClick and is made visible once talk opens.
     */
    View titleLeftImage;
    ImageView callAnswerBtn; //接听按钮
    ImageView callHungupBtn; //挂断按钮
    ImageView callAnswerBtnHor;// 横屏模式---接听按钮
    ImageView callHungupBtnHor; //横屏模式---挂断按钮
    ImageView snapBtn; //快照按钮
    ImageView muteBtn; //静音按钮
    ImageView lockBtn; //开锁按钮
    ImageView talkBtn; //对讲按钮
    View callContainer; //包含响铃按钮容器
    View callContainerHor; //横屏模式---包含响铃的容器
    /**
     * Made visible by onTalkStateChanged when talk opens, at which point both ringing rows are
     * hidden.
     */
    View answeredContainer; //包含接听后各种按钮的容器
    RelativeLayout playWindowContainer; //包含播放view容器
    /**
     * Created on the first showDoorLockDialog call and reused afterwards.
     */
    DoorLockDialogFragment doorLockDialog;

    /**
     * Only CALLING_HUNGUP_MSG_RECEIVED is handled. The deviceId string from the event bundle goes
     * to onCallHungUp, and a bundle without that key yields null.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof DMSSCommonEvent) {
            String eventCode = event.getCode();
            if (DMSSCommonEvent.CALLING_HUNGUP_MSG_RECEIVED.equalsIgnoreCase(eventCode)) {
                DMSSCommonEvent evt = (DMSSCommonEvent) event;
                String deviceSn = evt.getBundle().getString("deviceId");
                ((DoorCallingPresenter) mPresenter).onCallHungUp(deviceSn);
            }
        }
    }

    /**
     * With null arguments nothing is set, and initArguments then skips the presenter dispatch.
     */
    public static DoorCallingFragment newInstance(Bundle arguments) {
        DoorCallingFragment fragment = new DoorCallingFragment();
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_door_calling_fragment, container, false);
    }

    /**
     * Every button routes to this fragment's onClick. updateOrientation runs last because it
     * touches playWindowContainer, both call rows and titleBar, which are all found above.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initTitle(view);
        callAnswerBtn = (ImageView) view.findViewById(R.id.call_answer_btn);
        callHungupBtn = (ImageView) view.findViewById(R.id.call_hungup_btn);
        callAnswerBtn.setOnClickListener(this);
        callHungupBtn.setOnClickListener(this);

        callAnswerBtnHor = (ImageView) view.findViewById(R.id.call_answer_btn_hor);
        callHungupBtnHor = (ImageView) view.findViewById(R.id.call_hungup_btn_hor);
        callAnswerBtnHor.setOnClickListener(this);
        callHungupBtnHor.setOnClickListener(this);
        callContainer = view.findViewById(R.id.call_container);
        callContainerHor = view.findViewById(R.id.call_container_hor);
        answeredContainer = view.findViewById(R.id.answered_container);

        snapBtn = (ImageView) view.findViewById(R.id.snap_btn);
        muteBtn = (ImageView) view.findViewById(R.id.mute_btn);
        lockBtn = (ImageView) view.findViewById(R.id.lock_btn);
        talkBtn = (ImageView) view.findViewById(R.id.talk_btn);

        snapBtn.setOnClickListener(this);
        talkBtn.setOnClickListener(this);
        muteBtn.setOnClickListener(this);
        lockBtn.setOnClickListener(this);
        playWindowContainer = (RelativeLayout) view.findViewById(R.id.play_window_container);
        updateOrientation();
    }

    /**
     * Reuses onConfigurationChanged with the current configuration, so the first layout matches
     * the orientation the screen starts in.
     */
    private void updateOrientation() {
        onConfigurationChanged(getActivity().getResources().getConfiguration());
    }

    private void initTitle(View view) {
        titleBar = view.findViewById(R.id.title);
        doorCallingTitle = (TextView) view.findViewById(R.id.door_calling_title);
        titleLeftImage = view.findViewById(R.id.title_left_image);
        titleLeftImage.setOnClickListener(this);
    }

    /**
     * The base play window is bound to the presenter before startPlay(true), so playback has a
     * target window.
     */
    @Override
    protected void startPreview(View v) {
        ((DoorCallingPresenter) mPresenter).initPlayWindow(1, 1, playWindow);
        ((DoorCallingPresenter) mPresenter).startPlay(true);
    }

    /**
     * Requests portrait on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DoorCallingPresenter<>(this);
    }

    /**
     * Dispatch is skipped when no arguments were set.
     */
    @Override
    protected void initArguments() {
        if (getArguments() != null) {
            ((DoorCallingPresenter) mPresenter)
                    .dispatchBundleData(getArguments());
        }
    }

    /**
     * Portrait derives a 4:3 height from the screen width: 1080 pixels wide gives 810 high.
     * Landscape uses the full screen height. The width stays as the layout defines it.
     */
    private void setWindowHeight(boolean isPort) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final int finalHeight = isPort ? (int) (width * 0.75f) : height;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playWindowContainer.getLayoutParams();
        layoutParams.height = finalHeight;
        playWindowContainer.setLayoutParams(layoutParams);
    }

    /**
     * For a given orientation, one of the two ringing rows is visible and the other is gone.
     */
    private void setCallContainerVisible(boolean isPort) {
        if (isPort) {
            callContainer.setVisibility(View.VISIBLE);
            callContainerHor.setVisibility(View.GONE);
        } else {
            callContainer.setVisibility(View.GONE);
            callContainerHor.setVisibility(View.VISIBLE);
        }

    }

    private void setTitleVisible(boolean isPort) {
        if (isPort) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog can't be cancelled, so the user has to pick. Confirm passes unitId to openDoor;
     * cancel only dismisses.
     */
    @Override
    public void showOpenDoorConfirm(final int unitId) {
        new CommonAlertDialog.Builder(getActivity()).setMessage(R.string.door_open_makesure)
                .setCancelable(false).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                ((DoorCallingPresenter) mPresenter).openDoor(unitId);
            }
        }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * The dialog is handed this same presenter, cast to DoorPresenter.
     */
    @Override
    public void showDoorLockDialog() {
        if (doorLockDialog == null) {
            doorLockDialog = new DoorLockDialogFragment();
            doorLockDialog.setPresenter((DoorPresenter) mPresenter);
        }
        doorLockDialog.show(getFragmentManager(), "");
    }

    @Override
    public void setMuteSelected(boolean isSelected) {
        muteBtn.setSelected(isSelected);
    }

    /**
     * A null or empty title falls back to the door_calling_title string, so the header is not left
     * blank.
     */
    @Override
    public void setTitleText(String title) {
        super.setTitleText(title);
        if (TextUtils.isEmpty(title)) {
            doorCallingTitle.setText(R.string.door_calling_title);
        } else {
            doorCallingTitle.setText(title);
        }
    }

    /**
     * When talk opens, the ringing rows give way to the answered container and the back image.
     * When talk closes, the containers stay as they are, but mute is still disabled and the talk
     * button unselected.
     */
    @Override
    public void onTalkStateChanged(boolean theFirstTime, boolean isOpen, PlayHelper.TalkMode talkMode) {
        if (isOpen) {
            callContainer.setVisibility(View.GONE);
            callContainerHor.setVisibility(View.GONE);
            answeredContainer.setVisibility(View.VISIBLE);
            titleLeftImage.setVisibility(View.VISIBLE);
        }

        setMuteEnabled(isOpen);
        talkBtn.setSelected(isOpen);

    }

    /**
     * 设置静音控件是否可用，如果不可用就显示原来的一半
     */
    private void setMuteEnabled(boolean isMuteEnable) {
        // Disabling also clears the selected state, so a re-enabled button starts unmuted in
        // appearance.
        muteBtn.setEnabled(isMuteEnable);
        float alpha = isMuteEnable ? 1.0f : 0.5f;
        muteBtn.setAlpha(alpha);
        if (!isMuteEnable) {
            muteBtn.setSelected(false);
        }

    }

    /**
     * After the base handling, only refresh clicks are forwarded, carrying the window serial
     * number.
     */
    @Override
    public void onWindowOperation(int windowSn, WindowOperationDispatcher.WinClickType type) {
        super.onWindowOperation(windowSn, type);

        if (WindowOperationDispatcher.WinClickType.refresh == type) {
            ((DoorCallingPresenter) mPresenter).refreshWindow(windowSn);
        }
    }

    @Override
    public void onClick(View v) {

        // Answer and hang-up share one path for both orientation rows, and the title back image
        // counts as a hang-up. Ringing is stopped before answering or hanging up.
        int vId = v.getId();
        if (vId == R.id.call_answer_btn || vId == R.id.call_answer_btn_hor) {
            ((DoorCallingPresenter) mPresenter).stopRing();
            ((DoorCallingPresenter) mPresenter).answerCall(true);
        }else if (vId == R.id.call_hungup_btn || vId == R.id.call_hungup_btn_hor || vId == R.id.title_left_image) {
            ((DoorCallingPresenter) mPresenter).stopRing();
            ((DoorCallingPresenter) mPresenter).hangUp();
            closeCalling();
        }else if (vId == R.id.talk_btn) {
            // While talking, the talk button hangs up and closes the screen; otherwise it starts
            // talk.
            if (((DoorCallingPresenter) mPresenter).isTalking()) {
                ((DoorCallingPresenter) mPresenter).stopRing();
                ((DoorCallingPresenter) mPresenter).hangUp();
                closeCalling();
            } else {
                ((DoorCallingPresenter) mPresenter).startTalk();
            }
        }else if (vId == R.id.snap_btn) {
            ((DoorCallingPresenter) mPresenter).snapshot(((DoorCallingPresenter) mPresenter).getSelectedWindow());
        }else if (vId == R.id.lock_btn) {
            ((DoorCallingPresenter) mPresenter).openLock();
        }else if (vId == R.id.mute_btn) {
            ((DoorCallingPresenter) mPresenter).toggleMute();
        }
    }

    @Override
    public void closeCalling() {
        // Finishing the host activity ends the calling screen after a hang-up.
        getActivity().finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The presenter's mode is set from the new orientation. An undefined orientation leaves
        // the previous mode, and the layout then follows whatever mode the presenter reports.
        super.onConfigurationChanged(configuration);

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((DoorCallingPresenter) mPresenter).setScreenMode(PlayHelper.ScreenMode.land);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((DoorCallingPresenter) mPresenter).setScreenMode(PlayHelper.ScreenMode.port);
        }

        // Window height, ringing row and title all follow this single flag, so they stay
        // consistent with each other.
        boolean isPort = ((DoorCallingPresenter) mPresenter).getScreenMode() == PlayHelper.ScreenMode.port;
        setWindowHeight(isPort);
        setCallContainerVisible(isPort);
        setTitleVisible(isPort);

    }

    /**
     * The door status callback and those below have empty bodies on this screen.
     */
    @Override
    public void onDoorStatusChanged(final int updateCnt) {
    }

    @Override
    protected void onPreviewCleared() {

    }

    @Override
    public void onAudioStateChanged(boolean isOpen) {

    }

    @Override
    public void onChannelChanged(int channel) {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onRecordStateChanged(boolean isStart) {

    }

    @Override
    public void onStreamTypeChanged(int streamType) {

    }

    @Override
    public void onPlayItemsLoaded(List<Integer> callViewIds, String devId) {

    }

    @Override
    public void onPlayStopped() {

    }

}
