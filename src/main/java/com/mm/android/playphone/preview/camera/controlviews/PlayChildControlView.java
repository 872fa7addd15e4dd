/*
 * Base of the panels opened over the play window. A subclass inflates its layout; this class finds
 * the title and wires the close button, which posts HIDE_CONTROL_VIEWS on the default EventBus.
 * setControlType sets the title from play_control_types, and subclasses extend it to show their
 * own controls.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.event.PlayControlEvent;
import com.mm.android.playmodule.mvp.presenter.PlayPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * A control panel laid over the bottom of the play window. Its tag says whether it is attached.
 */
public abstract class PlayChildControlView extends BaseView {

    protected PlayPresenter presenter;
    /**
     * 1-based control type, the same numbering PlayCenterControlView sends.
     */
    protected int controlType;
    private final TextView title;

    public PlayChildControlView(Context context, int layoutId) {
        super(context);
        // The Boolean tag starts FALSE; the code that attaches the panel is expected to update it.
        setTag(Boolean.FALSE);
        LayoutInflater.from(context).inflate(layoutId, this);
        title = (TextView) findViewById(R.id.child_control_title);
        findViewById(R.id.child_control_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button does not detach the panel itself; it posts the event with no
                // Bundle.
                EventBus.getDefault().post(new PlayControlEvent(PlayControlEvent.HIDE_CONTROL_VIEWS, null));
            }
        });
    }

    public void setPresenter(PlayPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Full width, content height and pinned to the bottom edge; the rule takes effect only in a
     * RelativeLayout parent.
     */
    public ViewGroup.LayoutParams getViewParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return params;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
        // Type 1 maps to array entry 0; types below 1 or above the array length throw.
        title.setText(getResources().getStringArray(R.array.play_control_types)[controlType - 1]);
    }
}
