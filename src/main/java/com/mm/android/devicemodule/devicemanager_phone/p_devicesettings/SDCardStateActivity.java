/*
 * Shows the used and free SD card space of one device and offers reload and format actions. The
 * device is looked up from the "DeviceId" extra. Space values can arrive as "UsedSpace" and
 * "UnuseSpace" extras; otherwise they are fetched with GetSDCardSpaceTask at start. Both tasks
 * report back through the listener methods here, which hide the progress dialog and then update
 * the text or show a toast. usedSpace and unusedSpace are filled from the extras or the fetch and
 * drawn by refreshSpaceText.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.provider.AppSessionManager;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.buss.cctv.sdcard.FormatSDCardTask;
import com.mm.buss.cctv.sdcard.GetSDCardSpaceTask;

import java.util.Locale;

public class SDCardStateActivity extends BaseMvpActivity implements View.OnClickListener, FormatSDCardTask.OnFormatResultListener, GetSDCardSpaceTask.OnSpaceInfoResultListener{
    private View saveStateView;
    private ImageView backImage;
    private TextView titleText;
    private View formatView;

    private int usedSpace;
    private int unusedSpace;
    private TextView usedSpaceText;
    private TextView unusedSpaceText;
    private int deviceId;
    private Device device;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_device_sdcard_state);

        readIntentExtras();
        initViews();
        // Only the presence of the "UsedSpace" key decides whether to fetch; its value is not
        // checked.
        if (!getIntent().hasExtra("UsedSpace")) {
            refreshSdCardState();
        }
    }

    private void initViews() {
        initTitleBar();
        saveStateView = findViewById(R.id.device_sdcard_save_state);
        usedSpaceText = (TextView) findViewById(R.id.device_sdcard_used_text);
        unusedSpaceText = (TextView) findViewById(R.id.device_sdcard_unuse_text);
        formatView = findViewById(R.id.device_sdcard_format);

        saveStateView.setOnClickListener(this);
        formatView.setOnClickListener(this);

        // Draws the space passed in the extras, or 0.00 GB, until a fetch returns.
        refreshSpaceText();
    }

    private void initTitleBar() {
        backImage = (ImageView) findViewById(R.id.title_left_image);
        backImage.setBackgroundResource(R.drawable.title_manage_back_btn);
        backImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_center);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.dev_sdcard_state);
    }

    private void refreshSpaceText(){

        // Each value is divided by 1024 and shown with two decimals in US format, so 1536 becomes
        // "1.50 GB".
        String used = String.format(Locale.US, "%.2f", usedSpace/1024f) + " GB";
        String unused = String.format(Locale.US, "%.2f", unusedSpace/1024f) + " GB";
        usedSpaceText.setText(used);
        unusedSpaceText.setText(unused);
    }

    private void readIntentExtras(){
        deviceId = getIntent().getIntExtra("DeviceId", -1);
        // A missing id reads as -1; the format action skips its task when no device is found.
        device = DeviceManager.instance().getDeviceByID(deviceId);
        // Missing space extras default to 0, and onCreate then reads the space from the device.
        usedSpace = getIntent().getIntExtra("UsedSpace", 0);
        unusedSpace = getIntent().getIntExtra("UnuseSpace", 0);
    }

    private void refreshSdCardState(){
        showProgressDialog(R.string.common_msg_wait, false);
        new GetSDCardSpaceTask(device, SDCardStateActivity.this).execute();
    }

    /**
     * Formatting starts only from the positive button of this non-cancelable dialog, and only when
     * a device was found.
     */
    private void showFormatConfirm(){
        new CommonAlertDialog.Builder(this)
                .setMessage(R.string.dev_sdcard_format_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        if (device != null){
                            showProgressDialog(R.string.common_msg_wait, false);
                            new FormatSDCardTask(device, SDCardStateActivity.this).execute();
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_sdcard_save_state) {
            refreshSdCardState();

        } else if (id == R.id.device_sdcard_format) {
            showFormatConfirm();

        } else if (id == R.id.title_left_image) {
            finish();

        }
    }

    @Override
    public void onFormatResult(int result) {
        hideProgressDialog();

        if (result != 0){
            String errorString = AppSessionManager.getErrorCodeProvider().getErrorString(this, result, "");
            showToastInfo(errorString, 0);
        }else{
            showToastInfo(R.string.dev_sdcard_format_success, 20000);
        }
    }

    @Override
    public void onSpaceInfoResult(int result, int used, int unused) {
        hideProgressDialog();

        if (result == -1) {
            showToastInfo(R.string.dev_sdcard_get_faile, 0);
        }
        else if (result == 0)
        {
            showToastInfo(R.string.dev_sdcard_nocard, 0);
        }
        else
        {
            usedSpace = used;
            unusedSpace = unused;
            refreshSpaceText();
        }
    }
}
