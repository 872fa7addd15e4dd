/*
 * Preview of one camera channel built on BasePreviewFragment, which supplies mPresenter and
 * playWindow. The presenter is created first and gets the arguments Bundle. It then plays into the
 * window, and reports back through the PlayContract.View callbacks. Play start and stop refresh
 * the bar's memory state; record and talk changes set its buttons. Window refresh taps go back to
 * the presenter.
 */
package com.mm.android.playphone.preview.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.contract.PlayContract;
import com.mm.android.playmodule.mvp.presenter.PlayPresenter;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.playphone.preview.camera.controlviews.PlayCenterControlLiteView;

/**
 * Home preview of one camera channel: the play window under the title and the compact control bar
 * under it, driven by a PlayPresenter. The window shows the play results as the config preview does (a tap
 * on its refresh or lock view plays again); the bar shows the record, talk and play state.
 */
public class HomePreviewFragment extends BasePreviewFragment<PlayPresenter>
        implements CommonTitle.OnTitleClickListener, PlayContract.View {

    private PlayCenterControlLiteView controlView;

    /**
     * The arguments are the host activity's whole extras Bundle, passed through unchanged.
     */
    public static HomePreviewFragment newInstance(Bundle arguments) {
        HomePreviewFragment fragment = new HomePreviewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_home_preview_fragment, container, false);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view, so its callbacks arrive in the methods
        // below.
        mPresenter = new PlayPresenter<>(this);
    }

    @Override
    protected void initView(View view) {
        // The base part runs first; the bar then gets mPresenter, which relies on initPresenter
        // having run before initView.
        super.initView(view);
        CommonTitle titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.initView(R.drawable.title_btn_back, 0, R.string.fun_preview);
        titleBar.setOnTitleClickListener(this);
        // The channel name comes from the "channelNames" argument; if it is absent the title text
        // is null.
        titleBar.setTitleTextCenter(getArguments().getString("channelNames"));
        controlView = (PlayCenterControlLiteView) view.findViewById(R.id.home_control_view);
        controlView.setPresenter(mPresenter);
    }

    @Override
    protected void initArguments() {
        // The whole arguments Bundle goes to the presenter unread here, so keys beyond
        // "channelNames" matter only to the presenter.
        mPresenter.dispatchBundleData(getArguments());
    }

    @Override
    protected void startPreview(View v) {
        // The window layout is set before startPlay, so playing has a window to draw into.
        mPresenter.initPlayWindow(1, 1, playWindow);
        mPresenter.startPlay(true);
    }

    @Override
    protected void onPreviewCleared() {
    }

    @Override
    public void notifyPlayResult(int winIndex, int errorCode) {
        // Error display is left to the base class's showPlayResult, per window index.
        showPlayResult(winIndex, errorCode);
    }

    @Override
    public void onWindowOperation(int windowSn, WindowOperationDispatcher.WinClickType type) {
        // Only refresh taps are handled; every other window operation is ignored.
        if (WindowOperationDispatcher.WinClickType.refresh == type) {
            mPresenter.refreshWindow(windowSn);
        }
    }

    @Override
    public void onPlayStarted() {
        // Start and stop both only refresh the bar's memory state.
        controlView.updateMemoryState();
    }

    @Override
    public void onPlayStopped() {
        controlView.updateMemoryState();
    }

    @Override
    public void onRecordStateChanged(boolean isStart) {
        controlView.setRecordSelected(isStart);
    }

    @Override
    public void onTalkStateChanged(boolean theFirstTime, boolean isOpen, PlayHelper.TalkMode talkMode) {
        // Only whether talk is open reaches the bar; the first-time flag and talk mode are not
        // used.
        controlView.setTalkState(isOpen);
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            // Back closes the host activity, not just this fragment.
            getActivity().finish();
        }
    }
}
