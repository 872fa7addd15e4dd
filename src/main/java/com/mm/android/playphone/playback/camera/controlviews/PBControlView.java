/*
 * Base of the playback control bars. Each subclass passes a layout that may hold any subset of the
 * buttons. Every setter and the click wiring look each id up and skip those the layout lacks, so
 * one class serves every layout. Clicks and refreshState go straight to a PlaybackPresenter, which
 * must be set first.
 */
package com.mm.android.playphone.playback.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter;

/**
 * Common part of the playback control bars: each layout holds some of the play, sound, snapshot,
 * cut, speed, fisheye and record type buttons, which go to the presenter.
 */
public abstract class PBControlView extends BaseView implements View.OnClickListener {

    /**
     * Buttons that get the click listener and that setControlEnable covers; an id added here also
     * needs a branch in onClick.
     */
    private static final int[] BUTTONS = {R.id.pb_play, R.id.pb_sound, R.id.pb_snapshot, R.id.pb_cut,
            R.id.pb_speed, R.id.pb_fisheye, R.id.pb_record_type};

    protected PlaybackPresenter presenter;

    /**
     * The layout is inflated into this view before the lookups, so findViewById sees its buttons;
     * missing ones get no listener.
     */
    public PBControlView(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(layoutId, this);
        for (int id : BUTTONS) {
            if (findViewById(id) != null) {
                findViewById(id).setOnClickListener(this);
            }
        }
    }

    /**
     * refreshState and onClick call the presenter without a null check, so this must run before
     * either is reached.
     */
    public void setPresenter(PlaybackPresenter presenter) {
        this.presenter = presenter;
    }

    /** One window only: no split and no fisheye. */
    public void setSingleWindowMode() {
        // playback_split is not in BUTTONS but is still hidden here when the layout contains it.
        setVisible(false, R.id.playback_split, R.id.pb_fisheye);
    }

    public void setPlayState(boolean playing) {
        setSelected(R.id.pb_play, playing);
    }

    /**
     * Pulls the play state and speed text from the presenter; layouts without a speed view update
     * only the play button.
     */
    public void refreshState() {
        setPlayState(presenter.getPlayState());
        TextView speed = (TextView) findViewById(R.id.pb_speed);
        if (speed != null) {
            speed.setText(presenter.getSpeedText());
        }
    }

    /**
     * Covers play, sound, snapshot and speed; cut has its own setter, and fisheye and record type
     * follow only setControlEnable.
     */
    public void setPlayEnable(boolean enable) {
        setEnabled(enable, R.id.pb_play, R.id.pb_sound, R.id.pb_snapshot, R.id.pb_speed);
    }

    public void setRecordEnable(boolean enable) {
        setEnabled(enable, R.id.pb_cut);
    }

    public void setSoundState(boolean soundOn) {
        setSelected(R.id.pb_sound, soundOn);
    }

    public void setControlEnable(boolean enable) {
        setEnabled(enable, BUTTONS);
    }

    public void setFisheyeSelected(boolean selected) {
        setSelected(R.id.pb_fisheye, selected);
    }

    /** Without the date view the record type is picked here. */
    public void setDateViewVisible(boolean visible) {
        // Visibility is inverted: when the date view shows, the record type button is gone; when
        // it hides, the button appears.
        setVisible(!visible, R.id.pb_record_type);
    }

    private void setSelected(int id, boolean selected) {
        if (findViewById(id) != null) {
            findViewById(id).setSelected(selected);
        }
    }

    /**
     * A disabled button is also drawn at half alpha, and an enabled one is restored to full
     * opacity.
     */
    private void setEnabled(boolean enable, int... ids) {
        for (int id : ids) {
            if (findViewById(id) != null) {
                findViewById(id).setEnabled(enable);
                findViewById(id).setAlpha(enable ? 1f : 0.5f);
            }
        }
    }

    private void setVisible(boolean visible, int... ids) {
        for (int id : ids) {
            if (findViewById(id) != null) {
                findViewById(id).setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Only the BUTTONS ids present in the layout are wired, so each click maps to one presenter
     * action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pb_play) {
            presenter.togglePlay();
        } else if (id == R.id.pb_sound) {
            presenter.toggleSound();
        } else if (id == R.id.pb_snapshot) {
            presenter.snapshot();
        } else if (id == R.id.pb_cut) {
            presenter.enterCut();
        } else if (id == R.id.pb_speed) {
            presenter.changeSpeed();
        } else if (id == R.id.pb_fisheye) {
            presenter.toggleFisheye();
        } else if (id == R.id.pb_record_type) {
            presenter.showRecordTypePanel();
        }
    }
}
