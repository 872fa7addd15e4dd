/*
 * Lets the user view and edit a device's PIR motion-detection area: a set of on/off rings drawn by
 * PIRAreaView, plus a radius set with a vertical seek bar. On start it loads the current area for
 * the device passed in the intent on a background thread. The result comes back through
 * infoHandler to applyPirData, which fills the shared states array, the area view and the seek
 * bar. Edits from either widget mark the page modified through the save button's tag, which the
 * back button checks before leaving. Saving sends the seek bar's progress and the area view's
 * states on another background thread, and saveHandler shows the outcome.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.business.DeviceBusiness;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.PIRAreaView;
import com.mm.android.mobilecommon.widget.VerticalSeekBar;

public class PIRAreaActivity extends BaseMvpActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PIRAreaView.MotionAreaRingListener {
    PIRAreaView areaView;
    VerticalSeekBar rangeSeekBar;
    TextView progressText;
    TextView coverText;
    protected boolean interactive = true;
    View saveButton;
    private Device device;
    /**
     * Ring on/off flags keyed by ring index. The same instance is handed to areaView, and it is
     * replaced by areaView.getStates() when saving.
     */
    private SparseBooleanArray states;
    /**
     * Set to false after the first onProgressChanged callback, so that only one non-user callback
     * is exempt from marking the page modified.
     */
    private boolean firstProgress = true;
    private boolean modified = false;
    private Handler infoHandler = new Handler(){
        public void handleMessage(Message msg){
            hideProgressDialog();
            // what 1 carries the PIRAreaInfo sent by requestPirData. Any other what value is
            // treated as a failed load.
            if(msg.what == 1){
                PIRAreaInfo areaInfo = (PIRAreaInfo) msg.obj;
                applyPirData(areaInfo.getBoolArray(),areaInfo.getRadius());
            }else {
                showToastInfo(R.string.device_function_getpirdata_fail);
            }
        }
    };

    private Handler saveHandler = new Handler(){
        public void handleMessage(Message msg){
            hideProgressDialog();
            if(msg.what == 1){
                // A false result only hides the progress dialog and stays on the page. A true
                // result shows the success toast and finishes 500 later, so the toast is visible
                // before the page closes.
                if((Boolean)msg.obj){
                    showToastInfo(R.string.device_function_setpirdata_success);
                    saveHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },500);
                }
            }else {
                // On a non-1 message, arg1 is taken as an error code and mapped to a tip string.
                showToastInfo(BusinessErrorTip.getErrorTipInt(msg.arg1));
            }
        }
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_pir_area);
        device = (Device) getIntent().getSerializableExtra("device");

    }
    @Override
    protected void initView() {
        findViewById(R.id.pir_area_setting_back_btn).setOnClickListener(this);
        saveButton = findViewById(R.id.pir_area_setting_save_btn);
        saveButton.setOnClickListener(this);
        UIUtils.setEnabledEX(true,saveButton);
        // Tag 0 means unmodified and tag 1 means modified. The back button reads this tag, cast to
        // int, to decide whether to confirm leaving.
        saveButton.setTag(0);
        ((TextView)findViewById(R.id.pir_area_title)).setText(device.getDeviceName());
        areaView = (PIRAreaView) findViewById(R.id.pir_area_view);
        rangeSeekBar = (VerticalSeekBar) findViewById(R.id.pir_area_range);
        progressText = (TextView) findViewById(R.id.pir_current_progress);
        coverText = (TextView) findViewById(R.id.cover_tv);
        coverText.setOnClickListener(this);
        rangeSeekBar.setOnSeekBarChangeListener(this);
        areaView.setListener(this);
        // Puts three all-off rings (indices 0 to 2) into the area view so it has states to draw
        // before the device data arrives.
        resetStates();
        tintThumb();
    }

    private void tintThumb(){
        int color = getResources().getColor(R.color.color_common_progress_bar_default_bg_h);
        Drawable dr = rangeSeekBar.getThumb();
        // SRC_ATOP recolours the thumb's visible pixels and keeps its shape.
        dr.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

    }
    private void resetStates(){
        states = new SparseBooleanArray();
        for(int i =0;i<3;i++){
            states.put(i,false);
        }
        areaView.setStates(states);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        requestPirData();
    }

    private void requestPirData(){
        showProgressDialog(R.string.common_msg_wait,false);
        BaseRxOnSubscribe onSubscribe = new BaseRxOnSubscribe(infoHandler) {
            @Override
            public void doTask() throws BusinessException{
                // Runs off the UI thread. The device is addressed by its IP with a 15000 timeout
                // value.
                PIRAreaInfo areaInfo = DeviceBusiness.getInstance().getPIRArea(device.getIp(),15000);
                Handler hander = getHander();
                // The handler may be null, in which case the result is dropped and the progress
                // dialog is not hidden from here.
                if(hander != null){
                    hander.obtainMessage(1,areaInfo).sendToTarget();
                }
            }
        };
        new RxThread().createThread(onSubscribe);
    }

    @Override
    public void onClick(View v) {
        // When interactive is false, every click on this page is ignored, including back and save.
        if(!interactive){
            return;
        }
        if(v.getId() == R.id.pir_area_setting_save_btn){
            states = areaView.getStates();
            savePirData(rangeSeekBar.getProgress(),states);
        }else if(v.getId() == R.id.pir_area_setting_back_btn){
            if((int)saveButton.getTag() == 1){
                new CommonAlertDialog.Builder(this)
                        .setMessage(R.string.device_function_back_tips)
                        .setPositiveButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                onBackPressed();
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }else {
                onBackPressed();
            }
        }
    }
    private void savePirData(final int progress,final SparseBooleanArray areaStates){
        showProgressDialog(R.string.common_msg_wait,false);
        BaseRxOnSubscribe onSubscribe = new BaseRxOnSubscribe(saveHandler) {
            @Override
            public void doTask() throws BusinessException {
                boolean result = DeviceBusiness.getInstance().setPIRArea(device.getIp(),progress,areaStates,15000);
                Handler hander = getHander();
                if(hander != null){
                    hander.obtainMessage(1,result).sendToTarget();
                }
            }
        };
        new RxThread().createThread(onSubscribe);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The first progress callback does not mark the page as modified unless the user made it.
        // Later callbacks, including ones from setProgress, do.
        if(!firstProgress || fromUser){
            if(saveButton != null) {
                UIUtils.setEnabledEX(true,saveButton);
                saveButton.setTag(1);
                modified = true;
            }
        }
        // Cleared whether or not the callback came from the user. For example, applyPirData with
        // radius 60 is exempt, and a later drag to 70 sets the tag to 1.
        firstProgress = false;
        // The ring radius and the percentage label follow every progress change, including ones
        // from setProgress.
        areaView.setMotionAreaRadius(progress);
        progressText.setText(progress + "%");
        progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onMotionAreaRingChangeResult(SparseBooleanArray result,boolean reached100) {
        // Any ring change marks the page modified, even one that ends with the same states.
        if(saveButton != null) {
            UIUtils.setEnabledEX(true, saveButton);
            saveButton.setTag(1);
            modified = true;
        }
        if(reached100){
            // Forcing the seek bar to 100 also triggers onProgressChanged if the value changes,
            // which sets the area radius and the label.
            rangeSeekBar.setProgress(100);
            progressText.setText("100%");
            progressText.setVisibility(View.VISIBLE);
        }
        // indexOfValue(true) is -1 when no ring is on. In that case the cover text is shown over
        // the area.
        coverText.setVisibility(result.indexOfValue(true) == -1 ? View.VISIBLE : View.GONE);
    }

    public void applyPirData(SparseBooleanArray stateArray, int radius){
        // An empty result leaves the three reset rings from resetStates in place.
        if(stateArray.size() == 0){
            return;
        }
        states.clear();
        for(int i = 0; i < stateArray.size(); i++){
            // Copies keys 0 to size-1 by key. A key missing from stateArray reads as false.
            states.put(i,stateArray.get(i));
        }
        if(stateArray.indexOfValue(true) == -1)
            showToastInfo(R.string.device_function_pir_all_close_tip);
        areaView.setStates(states);
        areaView.setRadius(radius);
        // If the radius differs from the current progress, this fires onProgressChanged with
        // fromUser false. When it is the first callback, it does not mark the page modified.
        rangeSeekBar.setProgress(radius);
        areaView.setMotionAreaRadius(radius);
        progressText.setText(radius + "%");
        progressText.setVisibility(View.VISIBLE);
        coverText.setVisibility(stateArray.indexOfValue(true) == -1 ? View.VISIBLE : View.GONE);
    }
}
