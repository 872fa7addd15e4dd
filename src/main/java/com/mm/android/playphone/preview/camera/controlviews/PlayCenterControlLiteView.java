/*
 * A lite control strip for the live-preview screen: each constructor inflates the center control
 * layout into this view and binds the playback, memory, record, capture and talk buttons, all with
 * this view as their click listener. onClick routes each tap by view id to a PlayPresenter. That
 * presenter must be set through setPresenter before any click or memory-state refresh, since every
 * handler dereferences it. Public setters let callers show talk, record and memory state in the
 * button icons.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.mm.android.mobilecommon.eventCollection.EventCollectionType;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlaySource;

public class PlayCenterControlLiteView extends BaseView implements View.OnClickListener {


    public enum CenterMode {
        main, ptz, flash, config, rainbrush, pir
    }

    /**
     * Null until setPresenter runs; onClick, the talk long-click handler and updateMemoryState all
     * call through it.
     */
    private com.mm.android.playmodule.mvp.presenter.PlayPresenter presenter;

    private ImageView playbackButton;
    private ImageView talkButton;
    private ImageView memorySwitchButton;
    private View centerMainContainer;
    private ImageView recordButton;
    private ImageView captureButton;

    public PlayCenterControlLiteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) throws Throwable {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    public PlayCenterControlLiteView(Context context, @Nullable AttributeSet attrs) throws Throwable {
        super(context, attrs);
        addView(context);
    }

    public PlayCenterControlLiteView(Context context) throws Throwable {
        super(context);
        addView(context);
    }

    /**
     * Inflating with this view as the root attaches the layout's children directly, so the lookups
     * in bindViews can find them; binding must come after inflation.
     */
    private void addView(Context context){
        LayoutInflater.from(context).inflate(R.layout.play_preview_center_lite_control, this);
        initLayout();
    }

    private void initLayout() {
        bindViews();
    }

    private void bindViews(){
        centerMainContainer = findViewById(R.id.center_main_container);
        playbackButton = (ImageView) findViewById(R.id.home_menu_playback);
        playbackButton.setOnClickListener(this);
        // Memory, record and capture are looked up only inside the main container, so showControls
        // toggles their visibility together.
        memorySwitchButton = (ImageView) centerMainContainer.findViewById(R.id.home_memory_switch);
        memorySwitchButton.setOnClickListener(this);
        recordButton = (ImageView) centerMainContainer.findViewById(R.id.home_menu_record);
        recordButton.setOnClickListener(this);
        captureButton = (ImageView) centerMainContainer.findViewById(R.id.home_menu_capture);
        captureButton.setOnClickListener(this);
        talkButton = (ImageView) centerMainContainer.findViewById(R.id.menu_talk);
        talkButton.setOnClickListener(this);
        // The talk button is looked up a second time across the whole view tree, and this later
        // reference is the one that setTalkState and getMenuTalk use.
        talkButton = (ImageView) findViewById(R.id.menu_talk);
        talkButton.setOnClickListener(this);
        talkButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Push-only devices do not support the long-press talk action
                if (presenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.common_push && presenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push) {
                    presenter.onTalkLongClick();
                }
                // Returning false leaves the long press unconsumed, so Android still performs the
                // normal click when the finger lifts, which also reaches onTalkClick.
                return false;
            }
        });
    }

    public void updateMemoryState() {
        // The open icon shows only when memory is enabled and not everything is closed. For
        // example, memory enabled but all closed gives the close-all icon.
        if (presenter.isMemoryEnabled(false) && !presenter.isAllClosed()) {
            memorySwitchButton.setImageResource(R.drawable.livepreview_body_memoryopen_n);
        } else {
            memorySwitchButton.setImageResource(R.drawable.livepreview_body_closeall_n);
        }
    }

    public void setMemorySwitch( boolean isSwitchOpen) {
        // The icon shows the state, as updateMemoryState does.
        int resId = isSwitchOpen ? R.drawable.livepreview_body_memoryopen_n : R.drawable.livepreview_body_closeall_n;
        memorySwitchButton.setImageResource(resId);
        // Unlike the button tap, which asks the presenter to switch from the current all-closed
        // state, this passes the requested state straight through after updating the icon.
        presenter.onMemorySwitchChanged(isSwitchOpen);
    }

    public void setTalkState(boolean isTalking) {
        if(isTalking) {
            talkButton.setImageResource(R.drawable.livepreview_body_talkon_h);
        }else {
            talkButton.setImageResource(R.drawable.livepreview_body_talkoff_n);
        }
    }

    public void setRecordSelected(boolean isRecording) {
        recordButton.setSelected(isRecording);
    }


    public View getMenuTalk() {
        return talkButton;
    }

    public void showControls() {
        centerMainContainer.setVisibility(VISIBLE);
    }

    /**
     * Only playback and the memory switch are disabled and dimmed to half opacity; record, capture
     * and talk stay active.
     */
    public void disableControls() {
        playbackButton.setEnabled(false);
        playbackButton.setAlpha(0.5f);
        memorySwitchButton.setEnabled(false);
        memorySwitchButton.setAlpha(0.5f);
    }

    public void showMenu() {
        showControls();
    }

    /**
     * The memory icon is refreshed at once, so the presenter passed in must already answer
     * isMemoryEnabled and isAllClosed.
     */
    public void setPresenter(com.mm.android.playmodule.mvp.presenter.PlayPresenter presenter) {
        this.presenter = presenter;
        updateMemoryState();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.home_menu_playback == id){
            playbackAction();
        }
        else if(R.id.home_menu_capture == id){
            captureAction();
        }
        else if(R.id.home_menu_record == id){
            recordAction(presenter.isRecording());
        }
        else if(R.id.menu_talk == id){
            presenter.onTalkClick();
        }
        else if(R.id.home_memory_switch == id){
            // Rapid repeat taps are dropped so that one quick gesture cannot switch memory twice.
            if (UIUtils.isFastDoubleClick()) {
                return;
            }
            presenter.switchMemory(false, presenter.isAllClosed());
        }
    }

    /**
     * The annotation tags this action with an event-collection type. Playback opens through the
     * presenter's menu handler, using the preview_nav device type name as the action key.
     */
    @com.mm.android.event.collection.annotation.EventCollect(type = EventCollectionType.EventType.dm_home_preview_openPlayback)
    private void playbackAction() {
        presenter.handleMenuAction(PlayHelper.PlayDeviceType.preview_nav.name());
    }

    @com.mm.android.event.collection.annotation.EventCollect(type = EventCollectionType.EventType.dm_home_preview_screenshot)
    private void captureAction() {
        presenter.capture(PlaySource.HOME_PREVIEW);
    }

    @com.mm.android.event.collection.annotation.EventCollect(type = EventCollectionType.EventType.dm_home_preview_recording)
    private void recordAction(boolean isRecording) {
        // The record tap goes through the same menu handler as playback, keyed by the home-preview
        // source.
        presenter.handleMenuAction(PlaySource.HOME_PREVIEW);
    }
}
