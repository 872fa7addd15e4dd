/*
 * Message dialog built in two stages. Builder collects the message, up to two button labels with
 * their listeners, and the cancelable flag; create() inflates the layout, fills the message and
 * binds each button. A button with no label is hidden, and a shown button runs its listener, if
 * any, and then always dismisses. show() and show(boolean) are create() followed by display.
 */
package com.mm.android.mobilecommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;

/**
 * The app's message dialog: a message and up to two buttons. A button calls its listener and
 * then dismisses the dialog. Built with CommonAlertDialog.Builder.
 */
public class CommonAlertDialog extends Dialog {

    /**
     * Passed as which to the listener, telling the positive button from the negative.
     */
    public static final int BUTTON_POSITIVE = -1;
    public static final int BUTTON_NEGATIVE = -2;

    public interface OnClickListener {
        void onClick(CommonAlertDialog dialog, int which);
    }

    private CommonAlertDialog(Context context) {
        super(context);
        // Must precede setContentView, because Android rejects window feature requests once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_alert_dialog);
    }

    private void bindButton(int viewId, CharSequence text, final OnClickListener listener, final int which) {
        TextView button = (TextView) findViewById(viewId);
        if (text == null) {
            // A button whose label was never set is removed from the layout rather than left
            // blank.
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommonAlertDialog.this, which);
                }
                // Runs after the listener, so the listener sees the dialog still showing; the
                // dialog dismisses even when no listener was given.
                dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        /**
         * Back-press cancelling is on unless setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            // Resolves the id at once with the builder's context; the other int overloads do the
            // same.
            return setMessage(context.getString(messageId));
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public CommonAlertDialog create() {
            // The constructor has already set the content view, so the views looked up next exist;
            // an unset message is null, which TextView shows as empty text.
            CommonAlertDialog dialog = new CommonAlertDialog(context);
            ((TextView) dialog.findViewById(R.id.common_alert_message)).setText(message);
            dialog.bindButton(R.id.common_alert_positive, positiveText, positiveListener, BUTTON_POSITIVE);
            dialog.bindButton(R.id.common_alert_negative, negativeText, negativeListener, BUTTON_NEGATIVE);
            // Covers the back key; outside touches keep the Dialog default unless show(boolean)
            // sets them.
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public CommonAlertDialog show() {
            // Every call builds a new dialog, so calling show twice opens two.
            CommonAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /** Shows the dialog; with true, a touch outside it also closes it. */
        public CommonAlertDialog show(boolean canceledOnTouchOutside) {
            CommonAlertDialog dialog = create();
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.show();
            return dialog;
        }
    }
}
