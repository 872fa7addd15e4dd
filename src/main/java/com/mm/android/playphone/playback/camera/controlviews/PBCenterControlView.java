/*
 * Playback control bar that inflates the center layout and takes all button wiring and state
 * setters from PBControlView.
 */
package com.mm.android.playphone.playback.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.playmodule.R;

public class PBCenterControlView extends PBControlView {

    public PBCenterControlView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.play_pb_center_control);
    }
}
