/*
 * Drives a live preview screen. onViewCreated calls initPresenter, initView, initArguments and
 * initData in that order, and initData calls startPreview with the root view. refreshPreview and
 * onDestroyView both stop all play through mPresenter. showPlayResult turns result codes into
 * presenter calls and window overlays on the main thread. Window clicks from the dispatcher are
 * forwarded to onWindowOperation, which subclasses override.
 */
package com.mm.android.playmodule.preview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.mvp.presenter.PlayPresenter;
import com.mm.android.playmodule.views.PlayWindow;

/**
 * Base of the live preview screens. Once the view exists it runs the init steps itself: presenter,
 * views, arguments, then data (which starts the preview). Leaving the screen stops all play.
 */
public abstract class BasePreviewFragment<T extends PlayPresenter> extends BaseFragment
        implements WindowOperationDispatcher.OnWindowOperationListener {

    /**
     * Declared as PlayPresenter rather than T, so a subclass that needs T's own methods must cast.
     * initPresenter has to assign it before initView and initData run.
     */
    protected PlayPresenter mPresenter;
    protected PlayWindow playWindow;
    /**
     * showPlayResult posts its work here, and onDestroyView clears everything queued.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        initView(view);
        initArguments();
        initData();
    }

    protected abstract void initPresenter();

    protected abstract void initArguments();

    protected abstract void startPreview(View v);

    protected abstract void onPreviewCleared();

    protected void initView(View view) {
        playWindow = (PlayWindow) view.findViewById(R.id.play_window);
    }

    protected void initData() {
        // getView() is already non-null here, because onViewCreated runs after the view has been
        // created.
        startPreview(getView());
    }

    /** Stops the preview and starts it again. */
    protected void refreshPreview() {
        mPresenter.stopAll();
        // The subclass clears its own state between the stop and the restart, so it always runs
        // with play already stopped.
        onPreviewCleared();
        startPreview(getView());
    }

    @Override
    public void onDestroyView() {
        // Queued result runnables are removed before play stops, so none of them reach a cell
        // after the view is gone.
        handler.removeCallbacksAndMessages(null);
        mPresenter.stopAll();
        super.onDestroyView();
    }

    public void notifyPlayResult(int winIndex, int errorCode) {
    }

    /**
     * Shows a play result in its window, for the screens that handle the results (config and home
     * preview). UI work is posted to the handler rather than run on the caller's thread. Every
     * branch checks for a null window cell before touching it, because the cell for winIndex may
     * be absent.
     */
    protected void showPlayResult(final int winIndex, final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                switch (errorCode) {
                    // Success only notifies the presenter; no window cell is touched.
                    case 1000:
                        mPresenter.onPlaySuccess();
                        break;

                    case 1001:
                        // For this code the refresh view is shown before stopping; for 1003
                        // playback stops first.
                        if (null != mPresenter.getWindowCell(winIndex)) {
                            mPresenter.getWindowCell(winIndex).showRefreshView(true);
                        }
                        mPresenter.stopPlay(winIndex);
                        break;
                    case 1003:
                        mPresenter.stopPlay(winIndex);
                        if (null != mPresenter.getWindowCell(winIndex)) {
                            mPresenter.getWindowCell(winIndex).showRefreshView(true);
                        }
                        break;
                    case 1004:
                    // Both codes stop playback and pass the code itself to the lock image.
                    case 1005:
                        mPresenter.stopPlay(winIndex);
                        if (null != mPresenter.getWindowCell(winIndex)) {
                            LogHelper.i("4x8", "PreviewFragment.notifyPlayResult, going to show LockImg, winIndex:" + winIndex
                                    + ", errorCode:" + errorCode, null);
                            mPresenter.getWindowCell(winIndex).showLockImage(true, errorCode);
                        }
                        break;
                    // This code and the next one only show the refresh view; play is not stopped
                    // for either of them.
                    case 1007:
                        if (null != mPresenter.getWindowCell(winIndex)) {
                            mPresenter.getWindowCell(winIndex).showRefreshView(true);
                        }
                        break;
                    case -2147483269:
                        if (null != mPresenter.getWindowCell(winIndex)) {
                            mPresenter.getWindowCell(winIndex).showRefreshView(true);
                        }
                        break;
                    // Unlisted codes change nothing.
                    default:

                        break;
                }
            }
        });
    }

    public void setTitleText(String title) {
    }

    public void onWindowOperation(int windowSn, WindowOperationDispatcher.WinClickType type) {
    }

    @Override
    public void onWindowClick(int winIndex, WindowOperationDispatcher.WinClickType clickType) {
        // Every dispatcher click reaches onWindowOperation unchanged; the base version ignores it.
        onWindowOperation(winIndex, clickType);
    }
}
