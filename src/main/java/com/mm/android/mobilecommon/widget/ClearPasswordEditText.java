/*
 * Draws the right compound drawable as a state icon and turns a tap on it into an action.
 * updateRightDrawable derives the icon from needEye, passwordShut, focus and text, and runs on
 * every text change and focus change. onTouchEvent toggles the password or clears the text, and
 * setPassWordShut switches the input type. The view registers itself as its own focus listener and
 * text watcher.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mm.android.mobilecommon.R;

/**
 * Text field with a button at its right end. Normally it is a clear button, shown while the
 * field has focus and text, that empties the field. With setNeedEye(true) it is an eye instead,
 * which shows or hides a password. Focus changes are also reported to IFocusChangeListener.
 */
public class ClearPasswordEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    public interface IFocusChangeListener {
        void onClearPasswordEditTextFocusChange(View v, boolean hasFocus);
    }

    /**
     * Input types for a hidden and a shown password; tapping the eye switches between them.
     */
    private static final int TYPE_PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int TYPE_VISIBLE_PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private IFocusChangeListener focusChangeListener;
    private boolean needEye;
    /**
     * Starts as true, but the input type changes only when setPassWordShut runs.
     */
    private boolean passwordShut = true;

    public ClearPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because the view registers itself here, an outside setOnFocusChangeListener would
        // replace the icon updates; outside code uses setOnFocusChangeEXListener instead.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnFocusChangeEXListener(IFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    /** Turns the right-hand button into the eye (true) or back into the clear button. */
    public void setNeedEye(boolean needEye) {
        this.needEye = needEye;
        updateRightDrawable();
    }

    /** True hides the password, false shows it. */
    public void setPassWordShut(boolean shut) {
        passwordShut = shut;
        setInputType(shut ? TYPE_PASSWORD : TYPE_VISIBLE_PASSWORD);
        // Puts the cursor back at the end after the input type changes.
        setSelection(getText().length());
    }

    /** Shows the closed eye. */
    public void setRightDrawableShut() {
        // Changes only the icon; passwordShut and the input type stay as they were.
        setRightDrawable(R.drawable.common_edit_eye_shut);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateRightDrawable();
        if (focusChangeListener != null) {
            focusChangeListener.onClearPasswordEditTextFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, in left, top, right, bottom order.
        Drawable right = getCompoundDrawables()[2];
        // The hit zone is the icon's width inside the right padding; e.g. a width of 600, padding
        // of 20 and an icon of 48 mean x from 532 upward. Only ACTION_UP acts; down and move
        // events go to super.
        if (event.getAction() == MotionEvent.ACTION_UP && right != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            if (needEye) {
                setPassWordShut(!passwordShut);
                setRightDrawable(passwordShut ? R.drawable.common_edit_eye_shut : R.drawable.common_edit_eye_open);
            } else {
                // Clearing the text fires afterTextChanged, which hides the clear icon.
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateRightDrawable() {
        if (needEye) {
            setRightDrawable(passwordShut ? R.drawable.common_edit_eye_shut : R.drawable.common_edit_eye_open);
        } else {
            // Resource id 0 means no icon, so the clear button is hidden when the field has no
            // focus or no text.
            setRightDrawable(hasFocus() && getText().length() > 0 ? R.drawable.common_edit_clear : 0);
        }
    }

    private void setRightDrawable(int resId) {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], resId == 0 ? null : getContext().getDrawable(resId), d[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateRightDrawable();
    }
}
