/*
 * PTZ panel for types 1 to 3. The eight buttons are all wired, but setControlType shows only the
 * group of its type. The command sent to the presenter is the button's index in BUTTONS.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.view.View;

import com.mm.android.playmodule.R;

/**
 * PTZ panel: direction (type 1), zoom (type 2) and focus (type 3) buttons send one step each.
 */
public class PlayPtzChildControlView extends PlayChildControlView implements View.OnClickListener {

    /**
     * The order sets the command numbers: up 0, down 1, left 2, right 3, zoom 4-5, focus 6-7.
     */
    private static final int[] BUTTONS = {R.id.ptz_up, R.id.ptz_down, R.id.ptz_left, R.id.ptz_right,
            R.id.ptz_zoom_in, R.id.ptz_zoom_out, R.id.ptz_focus_near, R.id.ptz_focus_far};

    public PlayPtzChildControlView(Context context) {
        super(context, R.layout.play_ptz_child_control);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** Shows the buttons of the type: 1 direction (commands 0-3), 2 zoom (4-5), 3 focus (6-7). */
    @Override
    public void setControlType(int controlType) {
        super.setControlType(controlType);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Type 1 shows indexes 0-3; otherwise a pair shows when index / 2 equals the type, so
            // type 2 shows 4 and 5 and type 3 shows 6 and 7.
            boolean shown = controlType == 1 ? i < 4 : i / 2 == controlType;
            findViewById(BUTTONS[i]).setVisibility(shown ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < BUTTONS.length; i++) {
            if (BUTTONS[i] == v.getId()) {
                // The index in BUTTONS is the PTZ command, so reordering the array changes what
                // each button sends.
                presenter.ptzControl(i);
            }
        }
    }
}
