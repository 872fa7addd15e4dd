/*
 * Colour panel for types 4 to 7, one SeekBar from 0 to 100. It loads the value from the
 * presenter's video colour array, and writes back only when the user lifts the finger.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.widget.SeekBar;

import com.mm.android.playmodule.R;

/**
 * Colour panel: types 4-7 set brightness, contrast, saturation and hue of the channel.
 */
public class PlayColorChildControlView extends PlayChildControlView implements SeekBar.OnSeekBarChangeListener {

    private final SeekBar seekBar;

    public PlayColorChildControlView(Context context) {
        super(context, R.layout.play_color_child_control);
        seekBar = (SeekBar) findViewById(R.id.color_seekbar);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void setControlType(int controlType) {
        super.setControlType(controlType);
        // The presenter is used here, so setPresenter must run before setControlType.
        int[] color = presenter.getVideoColor();
        // With no colour array the bar is disabled and keeps its previous position.
        seekBar.setEnabled(color != null);
        if (color != null) {
            // Type 4 reads color[0] and type 7 reads color[3]; a type below 4 would give a
            // negative index.
            seekBar.setProgress(color[controlType - 4]);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sent once per drag, on release; setProgress calls in code never reach here.
        presenter.setVideoColor(controlType - 4, seekBar.getProgress());
    }
}
