/*
 * Fragment base that ties EventBus registration to the fragment's create/destroy pair.
 * Progress-dialog and toast work is funnelled onto the host activity's UI thread through runOnUi,
 * so these calls are dropped when the fragment has no host or the host is finishing. Screen
 * changes start the target and then set the slide animations on the host.
 */
package com.mm.android.mobilecommon.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base page inside a screen. It is registered with EventBus from onCreate to onDestroy, and
 * offers the progress dialog, the toasts and the screen changes its host activity offers.
 * The progress and toast calls may come from worker threads.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be matched by the unregister in onDestroy; EventBus rejects registering an object
        // that has no @Subscribe method, which the empty onMessageEvent below provides.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses before unregistering; the dismiss only runs if the host is still attached and
        // not finishing.
        dissmissProgressDialog();
        EventBus.getDefault().unregister(this);
    }

    /** Shows a spinner dialog whose content is the given layout. */
    protected void showProgressDialog(final int layoutId) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The dialog is created once and reused, bound to the activity present at first
                // use; back presses and outside taps cannot cancel it.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(getActivity());
                    mProgressDialog.setCancelable(false);
                }
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                    // Set after show(), because the dialog builds its own default view the first
                    // time it is shown, which would replace a layout set earlier.
                    mProgressDialog.setContentView(layoutId);
                }
            }
        });
    }

    protected void dissmissProgressDialog() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    protected void toast(int msgId, int errorCode) {
        // Resolves the string id with the fragment's resources, which needs the fragment attached.
        toast(getString(msgId), errorCode);
    }

    /** The host screen's toast (see BaseActivity.showToast(String, int)). */
    protected void toast(final String msg, int errorCode) {
        final Activity activity = getActivity();
        // errorCode reaches only a BaseActivity host; any other host gets a plain short toast with
        // the message alone.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToast(msg, errorCode);
        } else {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void goToActivity(Intent intent) {
        startActivity(intent);
        // Called right after starting the activity so the host applies these animations to this
        // transition.
        getActivity().overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    public void goToActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private void runOnUi(Runnable r) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise.
            activity.runOnUiThread(r);
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread; this subscriber ignores every BaseEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }
}
