/*
 * A TextView that shows the page as current/total in 14 sp text in portrait and 12 sp otherwise;
 * for example, setPageInfo(3, 1, true) displays 1/3. Both background setters apply the same
 * drawable.
 */
package com.mm.android.playmodule.views.pageTips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * "current/total" page indicator of the play window.
 */
public class PageTips extends TextView {

    public PageTips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    /** Same setting as setTextBackground. */
    public void setBackGroud(int drawableRes) {
        setTextBackground(drawableRes);
    }

    public void setPageInfo(int total, int current, boolean isPort) {
        setText(current + "/" + total);
        setTextSize(isPort ? 14 : 12);
    }
}
