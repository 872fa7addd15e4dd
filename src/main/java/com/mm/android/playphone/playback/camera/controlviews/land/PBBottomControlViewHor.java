/*
 * Landscape variant of the playback control bar that adds a time bar from its own layout and lets
 * the owner show or hide the whole bar.
 */
package com.mm.android.playphone.playback.camera.controlviews.land;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.views.timebar.DateSeekBar;
import com.mm.android.playphone.playback.camera.controlviews.PBControlView;

/**
 * The landscape control bar with its own time bar; a tap on the video shows or hides it.
 */
public class PBBottomControlViewHor extends PBControlView {

    private final DateSeekBar landDateSeekBar;

    public PBBottomControlViewHor(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.play_pb_land_control);
        // The lookup runs after super has inflated the landscape layout, which must contain
        // land_date_seekbar.
        landDateSeekBar = (DateSeekBar) findViewById(R.id.land_date_seekbar);
    }

    public DateSeekBar getLandDateSeekBar() {
        return landDateSeekBar;
    }

    /**
     * Flips between VISIBLE and GONE; a bar that is INVISIBLE becomes VISIBLE.
     */
    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void showControls() {
        setVisibility(VISIBLE);
    }
}
