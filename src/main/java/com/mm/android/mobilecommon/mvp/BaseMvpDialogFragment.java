/*
 * Runs the init steps from onViewCreated rather than onCreate, so the view already exists and the
 * steps repeat whenever the fragment's view is recreated; there is no initLayout, because the
 * subclass builds its view in onCreateView.
 */
package com.mm.android.mobilecommon.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment with the screens' init steps: once onCreateView has made the view,
 * initView(view), initPresenter and initData run in that order.
 */
public abstract class BaseMvpDialogFragment extends DialogFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initPresenter();
        initData();
    }

    protected abstract void initView(View view);

    protected abstract void initPresenter();

    protected abstract void initData();
}
