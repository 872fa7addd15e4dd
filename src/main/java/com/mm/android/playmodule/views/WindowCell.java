/*
 * A black frame holding three text views: a top-start label whose tag marks the window as filled,
 * and two centred overlays, refresh/replay and lock/error. Showing one overlay hides the other. A
 * tap on either overlay hides both and passes this cell's index and a click type to the dispatcher
 * that PlayWindow assigned. The refresh overlay remembers whether it was last shown as refresh or
 * replay, so the click reports the matching type.
 */
package com.mm.android.playmodule.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;

/**
 * One window of the play window: the video area with its channel label, a refresh (or replay)
 * overlay and a lock (or error) overlay. A tap on an overlay is a window operation.
 */
public class WindowCell extends FrameLayout implements View.OnClickListener {

    private final int index;
    private final TextView label;
    private final TextView refreshView;
    private final TextView lockView;
    private WindowOperationDispatcher.WinClickType refreshType = WindowOperationDispatcher.WinClickType.refresh;
    /**
     * Package-private so that PlayWindow can set it. It is null until then, and clicks are not
     * passed on while it is null.
     */
    WindowOperationDispatcher dispatcher;

    public WindowCell(Context context, int index) {
        super(context);
        this.index = index;
        setBackgroundColor(Color.BLACK);
        label = addText(Gravity.TOP | Gravity.START, 0);
        refreshView = addText(Gravity.CENTER, R.drawable.play_window_refresh);
        refreshView.setId(R.id.play_window_refresh);
        lockView = addText(Gravity.CENTER, R.drawable.play_window_lock);
        lockView.setId(R.id.play_window_lock);
    }

    private TextView addText(int gravity, int background) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        // A zero background marks the label, which stays visible and is not clickable. The
        // overlays start hidden and send their taps to onClick.
        if (background != 0) {
            text.setBackgroundResource(background);
            text.setVisibility(GONE);
            text.setOnClickListener(this);
        }
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    public int getIndex() {
        return index;
    }

    /** The channel shown in the window; null for an empty window. */
    public void setTitle(String title) {
        label.setText(title);
        // The tag, not the text, decides isEmpty, so setTitle(null) marks the window as empty.
        label.setTag(title);
    }

    public boolean isEmpty() {
        return label.getTag() == null;
    }

    public void showRefreshView(boolean show) {
        // Reset to refresh so that an earlier replay setting does not carry over.
        refreshType = WindowOperationDispatcher.WinClickType.refresh;
        refreshView.setText(R.string.play_window_refresh);
        refreshView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            lockView.setVisibility(GONE);
        }
    }

    public void setReplayVisible(boolean show) {
        // Called first; its reset to refresh is then overridden with the replay type and text.
        showRefreshView(show);
        refreshType = WindowOperationDispatcher.WinClickType.replay;
        refreshView.setText(R.string.play_window_replay);
    }

    public void showLockImage(boolean show, int code) {
        // The message comes from a string resource formatted with the code.
        showError(show, code, getResources().getString(R.string.play_window_error, code));
    }

    public void setErrorVisible(boolean show, int code) {
        showLockImage(show, code);
    }

    /** The error overlay with a message; a tap on it refreshes the window. */
    public void showError(boolean show, int code, String message) {
        lockView.setText(message);
        // The code is kept as the view's tag alongside the message.
        lockView.setTag(code);
        lockView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            refreshView.setVisibility(GONE);
        }
    }

    public void hideOverlays() {
        refreshView.setVisibility(GONE);
        lockView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        WindowOperationDispatcher.WinClickType type = v == refreshView ? refreshType
                : WindowOperationDispatcher.WinClickType.refresh;
        // Both overlays are hidden before dispatching, so the listener is free to show one again.
        hideOverlays();
        if (dispatcher != null) {
            dispatcher.click(index, type);
        }
    }
}
