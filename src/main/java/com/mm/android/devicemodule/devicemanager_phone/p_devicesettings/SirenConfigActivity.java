/*
 * Shows and edits a device siren's on/off switch and its alarm ringtone, passing every load and
 * save to a SirenConfigPresenter that reports back through the View methods here. initData hands
 * the launch intent to the presenter and then requests the switch state and the ring name. Until
 * those callbacks arrive, progress bars show and the sound row is disabled. The switch's shown
 * state lives in its view tag, "1" for on and "0" for off, and the click handler reads that tag to
 * choose the requested new state. Choosing a ringtone opens DeviceAlarmSoundListActivity, and
 * onActivityResult applies its result.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.SirenConfigContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.SirenConfigPresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class SirenConfigActivity<T extends SirenConfigContract.Presenter> extends BaseMvpActivity<T> implements View.OnClickListener,SirenConfigContract.View {
    private ImageView switchView;
    private View soundSettingView;
    private TextView  ringNameView;

    private TextView errorView;
    private ProgressBar switchProgress;
    private ProgressBar ringNameProgress;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_siren_config);
    }

    @Override
    protected void initView() {
        initTitleBar();
        switchView = (ImageView)findViewById(R.id.siren_switch);
        switchView.setOnClickListener(this);
        soundSettingView = findViewById(R.id.siren_sound_setting);
        soundSettingView.setOnClickListener(this);
        ringNameView = (TextView)findViewById(R.id.ring_name);
        ringNameProgress = (ProgressBar) findViewById(R.id.ring_name_progressbar);
        switchProgress = (ProgressBar)findViewById(R.id.siren_switch_progressbar);
        errorView = (TextView)findViewById(R.id.siren_switch_error);
        // The sound row stays disabled until showRingName runs, so the ringtone list cannot open
        // before the presenter has reported a ring name.
        soundSettingView.setEnabled(false);
        ringNameProgress.setVisibility(View.VISIBLE);
        switchProgress.setVisibility(View.VISIBLE);
        // The switch stays hidden until showSwitch sets both its image and its tag, so a click
        // cannot reach a view with no tag; if loading fails, only the error text appears.
        switchView.setVisibility(View.GONE);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T)new SirenConfigPresenter(this);
    }

    @Override
    protected void initData() {
        // This is called first so the presenter holds the launch data before either load starts.
        mPresenter.dispatchIntentData(getIntent());
        mPresenter.loadSwitch();
        mPresenter.loadRingName();
    }

    @Override
    public void showSwitch(boolean isChecked) {
        switchProgress.setVisibility(View.GONE);
        switchView.setVisibility(View.VISIBLE);
        // The tag mirrors the image so later clicks and toggleSwitch can read the shown state
        // without asking the device.
        if (isChecked){
            switchView.setImageResource(R.drawable.common_body_switchon_n);
            switchView.setTag("1");
        }else {
            switchView.setImageResource(R.drawable.common_body_switchoff_n);
            switchView.setTag("0");
        }
    }

    @Override
    public void showSwitchError() {
        switchProgress.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void toggleSwitch() {
        // Flips only the shown state, with no device call; for example, tag "0" becomes the on
        // image with tag "1".
        if("0".equals(switchView.getTag().toString())){
            switchView.setImageResource(R.drawable.common_body_switchon_n);
            switchView.setTag("1");
        }else {
            switchView.setImageResource(R.drawable.common_body_switchoff_n);
            switchView.setTag("0");
        }
    }

    @Override
    public void showSwitchSetFail() {
        showToastInfo(R.string.device_function_siren_switch_setfail);
    }

    @Override
    public void showRingNameLoadFail() {
        ringNameProgress.setVisibility(View.GONE);
        ringNameView.setText(R.string.device_function_common_load_fail);
    }

    @Override
    public void showRingName(String ringName) {
        soundSettingView.setEnabled(true);
        ringNameProgress.setVisibility(View.GONE);
        // A null name keeps the previous text but still enables the row and hides the progress
        // bar; an empty string clears the text.
        if(null == ringName){
            return;
        }
        ringNameView.setText(ringName);
    }

    private void initTitleBar() {
        ImageView leftImageView = (ImageView) findViewById(R.id.title_left_image);
        leftImageView.setBackgroundResource(R.drawable.title_manage_back_btn);
        leftImageView.setOnClickListener(this);
        ImageView rightImageView = (ImageView) findViewById(R.id.title_right_image);
        rightImageView.setVisibility(View.INVISIBLE);
        TextView titleView = (TextView) findViewById(R.id.title_center);
        titleView.setText(getResources().getString(R.string.alarm_tone_setting));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image){
            finish();
        }else if(id == R.id.siren_switch){
            // Only turning the siren on (current tag "0") asks for confirmation first; turning it
            // off sends the request at once.
            if ("0".equals(switchView.getTag().toString())) {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                builder.setMessage(R.string.device_function_siren_switch_tag);
                builder.setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        // Passes the requested new state, which is true when the switch currently
                        // shows off; the tag is read again when confirm is pressed, not when the
                        // click happened.
                        mPresenter.setSwitch("0".equals(switchView.getTag().toString()));
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                    }
                });
                builder.show();
            } else {
                mPresenter.setSwitch("0".equals(switchView.getTag().toString()));
            }
        }else if(id == R.id.siren_sound_setting){
            Intent intent = new Intent(this, DeviceAlarmSoundListActivity.class);
            intent.putExtra("channelNum", mPresenter.getChannelNum());
            intent.putExtra("config",mPresenter.getRingConfig());
            // The "deviceSN" extra carries the device's getIp() value.
            intent.putExtra("deviceSN",mPresenter.getDevice().getIp());
            // Request code 136 is matched again in onActivityResult.
            goToActivityForResult(intent,136);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 136 && resultCode == RESULT_OK){
            int ringIndex = data.getIntExtra("index", -1);
            RingstoneConfig config = (RingstoneConfig) data.getSerializableExtra("config");
            // -1 means the result carried no index, and the returned config is then ignored as
            // well, so the presenter's current config stays.
            if(ringIndex == -1){
                return;
            }
            // The returned config replaces the presenter's config, and the chosen index is then
            // written into it so getRingName reads the new selection.
            mPresenter.setRingConfig(config);
            mPresenter.getRingConfig().setRingIndex(ringIndex);
            showRingName(getRingName(mPresenter.getRingConfig()));
        }
    }

    /**
     * Looks up the name at the config's ring index and returns "" when the list is null or the
     * index is out of range; for example, index 2 with a two-entry list gives "".
     */
    private String getRingName(RingstoneConfig config) {
        String ring ="";
        List<RingstoneConfig.RingBean> list = config.getList();
        int index = config.getRingIndex();
        if(null != list && list.size() > index && index >=0){
            ring = list.get(index).getName();
        }
        return ring;
    }
}
