/*
 * Control bar under the preview. Snapshot, record and talk call the PlayPresenter directly, using
 * the HOME_PREVIEW source. The seven control type buttons instead post OPEN_CONTROL_VIEW on the
 * default EventBus with a 1-based type. A panel such as the PTZ or colour one is then opened by
 * whichever subscriber receives the event.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.event.PlayControlEvent;
import com.mm.android.playmodule.mvp.presenter.PlayPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Control bar under the preview: snapshot, record and talk go to the presenter; in config mode the
 * control type buttons open their control view over the video.
 */
public class PlayCenterControlView extends BaseView implements View.OnClickListener {

    /** The buttons of the control types 1-7: direction, zoom, focus, brightness, contrast, saturation, hue. */
    private static final int[] CONTROL_TYPES = {R.id.center_ptz, R.id.center_zoom, R.id.center_focus, R.id.center_color,
            R.id.center_contrast, R.id.center_saturation, R.id.center_hue};

    /**
     * Single mode value, accepted by setCenterMode.
     */
    public enum CenterMode {
        config
    }

    private PlayPresenter presenter;

    /**
     * Every button id must be in the inflated layout: findViewById is used without a null check.
     */
    public PlayCenterControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.play_preview_center_control, this);
        for (int id : new int[]{R.id.center_capture, R.id.center_record, R.id.center_talk}) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : CONTROL_TYPES) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Clicks on snapshot, record and talk use the presenter unchecked, so this must be set first.
     */
    public void setPresenter(PlayPresenter presenter) {
        this.presenter = presenter;
    }

    /** The bar is only used in config mode, which shows all its buttons. */
    public void setCenterMode(CenterMode mode) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.center_capture) {
            presenter.capture(com.mm.android.playmodule.helper.PlaySource.HOME_PREVIEW);
        } else if (id == R.id.center_record) {
            presenter.handleMenuAction(com.mm.android.playmodule.helper.PlaySource.HOME_PREVIEW);
            // The button's selected state is read back from the presenter after the action, so it
            // follows the real recording state rather than toggling blindly.
            v.setSelected(presenter.isRecording());
        } else if (id == R.id.center_talk) {
            presenter.onTalkClick();
        } else {
            // Every remaining wired id is a control type; its array index plus one becomes
            // "integer_param", for example center_focus at index 2 sends 3.
            Bundle bundle = new Bundle();
            for (int i = 0; i < CONTROL_TYPES.length; i++) {
                if (CONTROL_TYPES[i] == id) {
                    bundle.putInt("integer_param", i + 1);
                }
            }
            EventBus.getDefault().post(new PlayControlEvent(PlayControlEvent.OPEN_CONTROL_VIEW, bundle));
        }
    }
}
