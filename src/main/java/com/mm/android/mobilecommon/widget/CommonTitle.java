/*
 * Inflates the common_title layout into this RelativeLayout and keeps its left icon, right icon
 * and centre text. Each icon tap goes to a single listener, tagged with that icon's id. The icon
 * and title setters can run in any order after construction, and a resource id of 0 hides an icon.
 * The listener may be set or replaced at any time, because each tap reads it only when it happens.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;

/**
 * Title bar: a left icon, a centred title and a right icon. A tap on the left icon reports
 * ID_LEFT (0) to the listener, a tap on the right icon ID_RIGHT (2).
 */
public class CommonTitle extends RelativeLayout {

    public static final int ID_LEFT = 0;
    public static final int ID_RIGHT = 2;

    public interface OnTitleClickListener {
        void onCommonTitleClick(int id);
    }

    private final ImageView leftIcon;
    private final ImageView rightIcon;
    private final TextView titleText;
    private OnTitleClickListener listener;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this bar and the lookups
        // below find them. The layout must hold these three ids, or the casts and listener calls
        // fail.
        LayoutInflater.from(context).inflate(R.layout.common_title, this, true);
        leftIcon = (ImageView) findViewById(R.id.title_left_image);
        rightIcon = (ImageView) findViewById(R.id.title_right_image);
        titleText = (TextView) findViewById(R.id.title_center);
        leftIcon.setOnClickListener(new ClickReporter(ID_LEFT));
        rightIcon.setOnClickListener(new ClickReporter(ID_RIGHT));
    }

    /** Sets both icons and the title; 0 leaves an icon hidden or the title empty. */
    public void initView(int leftResId, int rightResId, int titleResId) {
        setIconLeft(leftResId);
        setIconRight(rightResId);
        // Id 0 is turned into an empty title here because getString(0) would throw
        // Resources.NotFoundException.
        titleText.setText(titleResId == 0 ? "" : getContext().getString(titleResId));
    }

    public void setIconLeft(int resId) {
        setIcon(leftIcon, resId);
    }

    public void setIconRight(int resId) {
        setIcon(rightIcon, resId);
    }

    /**
     * Takes a View visibility value (VISIBLE, INVISIBLE or GONE) and leaves the icon's image as it
     * is.
     */
    public void setVisibleRight(int visibility) {
        rightIcon.setVisibility(visibility);
    }

    public void setTitleTextCenter(String title) {
        titleText.setText(title);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Id 0 means GONE, so the hidden icon takes no space. Any other id sets the image and makes
     * the icon visible again, even if it was hidden before.
     */
    private static void setIcon(ImageView icon, int resId) {
        if (resId == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(resId);
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * There is one instance per icon, holding the id it reports. With a null listener a tap does
     * nothing.
     */
    private class ClickReporter implements View.OnClickListener {
        private final int id;

        ClickReporter(int id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCommonTitleClick(id);
            }
        }
    }
}
