/*
 * Lets the user pick one of four brightness steps (25, 50, 75, 100) for a device white light and
 * saves the choice through AppSessionManager directly instead of through a presenter. All setup
 * happens in onCreate, which is why the base class's init hooks are empty. currentValue stays 0
 * until a step is tapped, and both back and save use that 0 to mean nothing was chosen. Saving
 * runs on a background thread started by RxThread and reports back through saveHandler; on
 * success, that handler returns the saved value to the caller with RESULT_OK.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.LogUtil;

public class WhitelightValueActivity extends BaseMvpActivity implements View.OnClickListener {

    private ImageView value1View;
    private ImageView value2View;
    private ImageView value3View;
    private ImageView value4View;

    /**
     * The raw luminance passed in by the caller, or -1 when the extra is missing.
     */
    private int initialValue;
    /**
     * Zero means no step has been tapped yet; only the four step views set it, to 25, 50, 75 or
     * 100.
     */
    private int currentValue;
    private String deviceSn;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_whitelight_value);
        deviceSn = getIntent().getStringExtra("sn");
        // The -1 default maps to level 0 in selectLevel, so no step shows as selected.
        initialValue = getIntent().getIntExtra("value",-1) ;
        initTitleBar();
        value1View = (ImageView) findViewById(R.id.device_manager_value_1);
        value2View = (ImageView) findViewById(R.id.device_manager_value_2);
        value3View = (ImageView) findViewById(R.id.device_manager_value_3);
        value4View = (ImageView) findViewById(R.id.device_manager_value_4);
        value1View.setOnClickListener(this);
        value2View.setOnClickListener(this);
        value3View.setOnClickListener(this);
        value4View.setOnClickListener(this);

        selectLevel(initialValue);
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    private void initTitleBar() {
        ImageView leftImageView = (ImageView) findViewById(R.id.title_left_image);
        leftImageView.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImageView.setOnClickListener(this);
        TextView saveText = (TextView) findViewById(R.id.title_right_text);
        saveText.setText(R.string.common_save);
        saveText.setVisibility(View.VISIBLE);
        saveText.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.title_center);
        titleView.setText(getResources().getString(R.string.device_function_whitelight_value_setting));
    }

    /**
     * Clears all four step views and then selects the one for this luminance's level; levels
     * outside 1..4 return early and leave the current selection as is. For example, 0 and -1 both
     * give level 0, since (int)(-0.04) is 0.
     */
    private void selectLevel(int luminance){
        int level = toLevel(luminance);
        if (level < 1 || level > 4){
            return;
        }
        value1View.setSelected(false);
        value2View.setSelected(false);
        value3View.setSelected(false);
        value4View.setSelected(false);
        if(level == 1){
            value1View.setSelected(true);
        }else if(level == 2){
            value2View.setSelected(true);
        }else if(level == 3){
            value3View.setSelected(true);
        }else if(level == 4){
            value4View.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image){
            // With no step chosen there is nothing to lose, so back leaves at once without a
            // prompt.
            if(currentValue == 0){
                setResult(RESULT_CANCELED);
                finish();
            }else{
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                builder.setMessage(R.string.device_function_back_tips);
                // The positive button carries the cancel label and only dismisses; the negative
                // button carries the confirm label and leaves with RESULT_CANCELED, discarding the
                // choice.
                builder.setPositiveButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
            return;
        } else if (id == R.id.title_right_image || id == R.id.title_right_text) {
            showProgressDialog(R.string.common_msg_wait, false);
            BaseRxOnSubscribe saveSubscribe = new BaseRxOnSubscribe(saveHandler) {
                @Override
                public void doTask() throws BusinessException {
                    // Without a tapped step, the initial value is sent, so saving an untouched
                    // screen writes back the value the caller passed. The assignment also makes
                    // that value the one returned on success.
                    if(currentValue == 0){
                        currentValue = initialValue;
                    }
                    // This is a blocking call on the background thread. Its boolean is posted to
                    // saveHandler as message 1 so the UI work happens on the main thread.
                    boolean value = AppSessionManager.getInstance().setConfigValue(deviceSn, "bright", currentValue, 15000);
                    Handler hander = getHander();
                    if (hander!=null) {
                        hander.obtainMessage(1, value).sendToTarget();
                    }
                }
            };
            new RxThread().createThread(saveSubscribe);
        } else if (id == R.id.device_manager_value_1) {
            currentValue = 25;
        } else if (id == R.id.device_manager_value_2){
            currentValue = 50;
        }else if (id == R.id.device_manager_value_3){
            currentValue = 75;
        } else if (id == R.id.device_manager_value_4){
            currentValue = 100;
        }
        // Reached after every branch except back, including save, where a currentValue of 0 leaves
        // the selection unchanged. For example, tapping step 3 sets 75, which gives level 3 and
        // selects value3View.
        selectLevel(currentValue);
    }

    /**
     * Handler() with no Looper binds to the thread that creates the activity, which is the main
     * thread, so handleMessage may touch views.
     */
    private Handler saveHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            switch (msg.what) {
                case 1:
                    // msg.obj holds the Boolean that doTask posted.
                    if ((boolean) msg.obj) {
                        showToastInfo(getString(R.string.emap_save_success));
                        Intent intent = new Intent();
                        LogUtil.i("info", "mCurValue=" + currentValue);
                        // WhitelightConfigActivity reads this "value" extra under request code
                        // 139.
                        intent.putExtra("value", currentValue);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToastInfo(getString(R.string.emap_save_failed));
                    }
                    break;
                default:
                    // Any other message code is reported as a failed save.
                    showToastInfo(getString(R.string.emap_save_failed));
                    break;
            }
        }
    };


    /**
     * The same truncating mapping as in WhitelightConfigActivity: 25→1, 50→2, 75→3, 100→4.
     */
    private int toLevel(int luminance){
        return (int)((luminance / 100.0) * 4);
    }
}
