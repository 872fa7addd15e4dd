/*
 * The input type is set after the superclass has read the XML attributes, so any inputType given
 * in the layout is replaced at construction.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field: its text is masked.
 */
public class PasswordEditTextEasy4Ip extends EditText {

    public PasswordEditTextEasy4Ip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
