/*
 * Playback control bar that inflates the bottom layout and takes all button wiring and state
 * setters from PBControlView.
 */
package com.mm.android.playphone.playback.camera.controlviews;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.android.playmodule.R;

public class PBBottomControlView extends PBControlView {

    public PBBottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.play_pb_bottom_control);
    }
}
