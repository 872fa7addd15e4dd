package com.mm.android.playmodule.preview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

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

    protected PlayPresenter mPresenter;
    protected PlayWindow playWindow;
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
        startPreview(getView());
    }

    /** Stops the preview and starts it again. */
    protected void refreshPreview() {
        mPresenter.stopAll();
        onPreviewCleared();
        startPreview(getView());
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        mPresenter.stopAll();
        super.onDestroyView();
    }

    public void notifyPlayResult(int winIndex, int errorCode) {
    }

    public void setTitleText(String title) {
    }

    public void onWindowOperation(int windowSn, WindowOperationDispatcher.WinClickType type) {
    }

    @Override
    public void onWindowClick(int winIndex, WindowOperationDispatcher.WinClickType clickType) {
        onWindowOperation(winIndex, clickType);
    }
}
