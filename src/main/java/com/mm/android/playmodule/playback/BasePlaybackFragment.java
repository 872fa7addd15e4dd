/*
 * Drives a playback screen on top of a PlaybackPresenter. onViewCreated runs initPresenter,
 * initView and initData in that order, so a subclass must assign mPresenter in initPresenter
 * before initView hands the presenter the play window. initView connects the PlayWindow to a
 * WindowOperationDispatcher that reports to this fragment, and builds the close strip that
 * onWindowDragStart shows. The notify and update hooks have empty bodies here, so subclasses
 * override only the ones they need.
 */
package com.mm.android.playmodule.playback;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter;
import com.mm.android.playmodule.views.PlayWindow;
import com.mm.android.playmodule.views.WindowCell;

import java.util.Date;

/**
 * Base of the playback screen: runs the init steps (presenter, views, data) once the view exists,
 * owns the play window, its operations and the "drop here to close" strip shown while a window is
 * dragged, and stops all play when the screen is left and plays it again on return.
 */
public abstract class BasePlaybackFragment<T extends PlaybackPresenter> extends BaseFragment
        implements WindowOperationDispatcher.OnWindowOperationListener {

    protected T mPresenter;
    /**
     * Main-thread handler for the subclasses' delayed UI work; everything queued on it is dropped
     * in onDestroyView.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected PlayWindow playWindowView;
    protected PopupWindow popupWindow;
    protected WindowOperationDispatcher windowOperator;
    protected boolean isLandBottomControlShow;
    private View splitButton;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must assign mPresenter, because initView calls mPresenter.initPlayWindow straight after.
        initPresenter();
        initView(view);
        initData();
    }

    protected abstract void initPresenter();

    protected abstract void dispatchArguments();

    protected abstract void stopAllPlay();

    protected abstract void onSplitClick(View view);

    protected void initView(View view) {
        playWindowView = (PlayWindow) view.findViewById(R.id.play_window);
        // The presenter receives the play window before the dispatcher is built around the same
        // view.
        mPresenter.initPlayWindow(playWindowView);
        windowOperator = new WindowOperationDispatcher(playWindowView, this);
        TextView strip = new TextView(getActivity());
        strip.setText(R.string.play_window_drop_to_close);
        strip.setGravity(Gravity.CENTER);
        strip.setBackgroundResource(R.drawable.play_window_close_strip);
        // The strip spans the full width at a fixed height taken from resources. It is shown only
        // in onWindowDragStart and is dismissed in onDestroyView.
        popupWindow = new PopupWindow(strip, ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.play_window_close_strip_height));
        splitButton = view.findViewById(R.id.playback_split);
        splitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSplitClick(v);
                // After the subclass has changed the split, the button is enabled or disabled
                // again from the presenter's current state.
                refreshMenu();
            }
        });
    }

    /** The arguments are handed on once the view is laid out, after the set-up work it queued. */
    protected void initData() {
        getView().post(new Runnable() {
            @Override
            public void run() {
                dispatchArguments();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resumeAll();
    }

    @Override
    public void onStop() {
        // Play is stopped before the superclass handles onStop, so it also stops when the screen
        // is only hidden; onResume starts it again through mPresenter.resumeAll.
        stopAllPlay();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Pending runnables are removed so that none of them touch views after those views are
        // gone.
        handler.removeCallbacksAndMessages(null);
        popupWindow.dismiss();
        super.onDestroyView();
    }

    public boolean isViewActive() {
        // True only while the fragment is attached and its view exists; callbacks that arrive late
        // can check this before they touch views.
        return isAdded() && getView() != null;
    }

    public void showProgressDialog() {
        showProgressDialog(R.layout.common_progressdialog_layout);
    }

    public void hideProgressDialog() {
        dissmissProgressDialog();
    }

    /** Menus follow the presenter: the split button only while the split may change. */
    protected void refreshMenu() {
        splitButton.setEnabled(!mPresenter.isSplitFixed());
    }

    protected void refreshPageState() {
        // Compares the presenter's page total with the window count. For example, 2 pages against
        // 8 windows marks the button selected, and 8 pages against 8 windows does not.
        splitButton.setSelected(mPresenter.getTotalPages() < playWindowView.getWindowCount());
    }

    /** Play controls back in step with the selected window. */
    protected void resetPlayViews() {
        onPlayStateUpdated(mPresenter.getPlayState());
    }

    public void showWindowError(int winIndex, int code, String message) {
        // An index the presenter has no cell for is ignored silently.
        WindowCell cell = mPresenter.getWindowView(winIndex);
        if (cell != null) {
            cell.showError(true, code, message);
        }
    }

    protected void toggleScreenMode() {
        // Requests the opposite orientation: landscape while the presenter reports port mode, and
        // portrait in every other mode.
        getActivity().setRequestedOrientation(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void notifyPlayResult(int winIndex, int errorCode) {
    }

    public void notifyPlayTime(int winIndex, long seconds, long timeSign) {
    }

    public void onPlayStateUpdated(boolean hasAudio) {
    }

    public void setControlEnable(boolean enable) {
    }

    public void setFisheyeSelected(boolean selected) {
    }

    public void updateTitle(String title) {
    }

    public void exitFisheye() {
    }

    public void onDateChanged(Date date) {
    }

    /** A dragged window can be dropped on the strip over the play window to close it. */
    @Override
    public void onWindowDragStart(int winIndex) {
        // The selected state is cleared first so every drag starts with the strip unhighlighted;
        // the strip is then placed at the top of the play window.
        popupWindow.getContentView().setSelected(false);
        popupWindow.showAtLocation(playWindowView, Gravity.TOP, 0, 0);
    }
}
