/*
 * Base for the app's activities. onCreate builds a reusable progress dialog and registers the
 * activity with EventBus and AppManager; onDestroy hides the keyboard and dialogs, drops the
 * dialog and undoes both registrations. The toast helpers post their work to the UI thread, so
 * they may be called from any thread. The navigation helpers add slide animations when starting a
 * screen, and finish adds them when leaving. There are also helpers for progress and alert dialogs
 * and for the soft keyboard.
 */
package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.AppManager;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.dialog.BaseCenterDialog;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.AppConstant;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends FragmentActivity {

    /**
     * Shared by all the progress-dialog helpers, and may be null after hindProgressDialog or
     * onDestroy. The String overload of showProgressDialog creates it again, while
     * showProgressDialog(int) does nothing when it is null.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Replaced by a new builder on each showAlertDialog call.
     */
    private CommonAlertDialog.Builder mDialog;
    /**
     * Holds the latest toast; each call overwrites it without cancelling an earlier one.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setContentView(R.layout.common_progressdialog_layout);
        // requireNonNull throws at this point if the dialog has no window. A dim of 0 leaves the
        // screen behind it undarkened.
        Objects.requireNonNull(mProgressDialog.getWindow()).setDimAmount(0);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Paired with unregister in onDestroy; EventBus throws if the same object is registered
        // twice, so subclasses must not register again.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hindSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hindSoftKeyboard();
        // hindProgressDialog dismisses and nulls only a showing dialog, and dismissProgressDialog
        // then finds nothing to do. The next line drops a dialog that was not showing.
        hindProgressDialog();
        dismissProgressDialog();
        mProgressDialog = null;
        EventBus.getDefault().unregister(this); // 取消EventBus订阅者注册
        AppManager.getAppManager().removeActivity(this);
    }

    protected  void showToast(int msg, int errorCode) {
        String content = getString(msg);
        showToast(content, errorCode);
    }

    protected void showToast(final String msg, final int errorCode) {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The session flag picks the layout with an icon; otherwise the plain text layout
                // is used.
                if (AppSessionManager.getInstance().isErrorToastEnabled()) {
                    mToast = Toast.makeText(BaseActivity.this,msg, Toast.LENGTH_SHORT);
                    View v = getLayoutInflater().inflate(R.layout.toast_layout_with_error, null);
                    TextView toastText = (TextView)v.findViewById(R.id.toast_text);
                    toastText.setText(msg);
                    ImageView icon = (ImageView) v.findViewById(R.id.toast_img);
                    // Only code 20000 swaps in the success drawable; any other code keeps the
                    // layout's own icon.
                    if (errorCode == 20000) {
                        icon.setBackgroundResource(R.drawable.common_body_prompt_successful_n);
                    }
                    mToast.setView(v);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                } else {
                    mToast = Toast.makeText(BaseActivity.this,msg, Toast.LENGTH_SHORT);
                    View v = getLayoutInflater().inflate(R.layout.toast_layout, null);
                    TextView toastText = (TextView)v.findViewById(R.id.toast_text);
                    toastText.setText(msg);
                    mToast.setView(v);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            }
        });
    }

    /**
     * Always uses the plain layout, with no icon and no session check.
     */
    public void showToast(final String msg) {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToast = Toast.makeText(BaseActivity.this,msg, Toast.LENGTH_SHORT);
                View v = getLayoutInflater().inflate(R.layout.toast_layout, null);
                TextView toastText = (TextView)v.findViewById(R.id.toast_text);
                toastText.setText(msg);
                mToast.setView(v);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });
    }

    public void showToast(int msg) {

        String content = getString(msg);
        showToast(content);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    public void goToActivity(Class cls){
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right,R.anim.activity_left);
    }

    public void goToActivity(Intent intent){
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right,R.anim.activity_left);
    }

    public void goToActivityForResult(Intent intent,int requestCode){
        startActivityForResult(intent,requestCode);
        overridePendingTransition(R.anim.activity_right,R.anim.activity_left);
    }

    /**
     * Returns null when the Intent has no bundle under AppConstant.BUNDLE_KEY.
     */
    public Bundle getBundle(){
        return getIntent().getBundleExtra(AppConstant.BUNDLE_KEY);
    }

    public void showProgressDialog(String msg, boolean cancel) {

        // There are three cases. With no dialog, a new one is built. If one is already showing,
        // the method returns and its message stays unchanged. Otherwise the existing dialog gets
        // the new message and cancel setting.
        if (null == this.mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancel);
        } else if (mProgressDialog.isShowing()) {
            return;
        } else {
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancel);
        }

        mProgressDialog.show();
        // The zero dim and the custom layout are applied after every show, so a dialog rebuilt on
        // the lines above looks the same as the one made in onCreate.
        Objects.requireNonNull(mProgressDialog.getWindow()).setDimAmount(0);
        mProgressDialog.setContentView(R.layout.common_progressdialog_layout);
    }

    public void showProgressDialog(int msg, boolean cancel) {

        showProgressDialog(getString(msg), cancel);
    }

    /**
     * Discards the dialog after dismissing it, so the next showProgressDialog(String) builds a
     * fresh one. dismissProgressDialog keeps the instance instead.
     */
    public void hindProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Only re-shows an existing dialog. It does nothing when mProgressDialog is null or already
     * showing, and it changes neither the message nor whether the dialog can be cancelled.
     */
    protected void showProgressDialog(int msgID) {
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            Objects.requireNonNull(mProgressDialog.getWindow()).setDimAmount(0);
            mProgressDialog.setContentView(R.layout.common_progressdialog_layout);
        }
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showAlertDialog(String msg, String sureBtn){
        mDialog = new CommonAlertDialog.Builder(this);
        // The dialog cannot be cancelled, and its positive button's listener does nothing.
        mDialog.setCancelable(false);
        mDialog.setMessage(msg);
        mDialog.setPositiveButton(sureBtn, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
            }
        }).show();
    }

    protected void showAlertDialog(int msgId, int sureBtnId){
        showAlertDialog(getString(msgId), getString(sureBtnId));
    }

    public void showSoftInputFromWindow(EditText ed) {
        ed.setFocusable(true);
        ed.setFocusableInTouchMode(true);
        ed.requestFocus();
        // ALWAYS_VISIBLE asks the window to show the soft keyboard whenever it gains focus, not
        // only for this field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    protected void hindSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The content root's window token is used, so this works even when no view has focus.
        if (imm.isActive() || getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(
                    findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }

    protected void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.isActive() || getCurrentFocus() != null) {
            imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    protected void setDialogAttribute(BaseCenterDialog dialog){
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.alpha = 1f; // 透明度
        lp.dimAmount = 0.7f; // 黑暗度
        // FLAG_DIM_BEHIND is needed for the 0.7 dimAmount to darken the screen behind the dialog;
        // alpha 1 keeps the dialog itself fully opaque.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setAttributes(lp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {

    }
}
