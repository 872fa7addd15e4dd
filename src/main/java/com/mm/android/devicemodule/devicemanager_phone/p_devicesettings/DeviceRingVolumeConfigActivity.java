/*
 * Offers four ring volume levels, silent, low, middle and high, as 0, 60, 80 and 100, and saves
 * the chosen one through the presenter. The selection lives only in which of the four check images
 * is visible. setVolume shows exactly one image for a known level, and getVolume reads the level
 * back from that visibility. initData asks the presenter to load the current value, which it can
 * show through setVolume. Save sends getVolume to saveVolume, and closePage finishes the page.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.RingVolumeContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.RingVolumePresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class DeviceRingVolumeConfigActivity<T extends RingVolumeContract.Presenter> extends BaseMvpActivity<T> implements View.OnClickListener, RingVolumeContract.View {


    private ImageView silentImage;
    private ImageView lowImage;
    private ImageView middleImage;
    private ImageView highImage;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_ring_volume_config);
    }

    @Override
    protected void initView() {

        TextView centerText = (TextView) findViewById(R.id.title_center);
        centerText.setText(R.string.device_function_volume);
        ImageView backImg = (ImageView) findViewById(R.id.title_left_image);
        backImg.setBackgroundResource(R.drawable.title_btn_back);
        backImg.setOnClickListener(this);
        TextView saveText = (TextView) findViewById(R.id.title_right_text);
        saveText.setVisibility(View.VISIBLE);
        saveText.setText(R.string.common_save);
        saveText.setOnClickListener(this);

        // Each row's click target is its container view, while the image inside it marks the
        // choice.
        silentImage = (ImageView) findViewById(R.id.device_function_ring_volume_silent_img);
        findViewById(R.id.device_function_ring_volume_silent).setOnClickListener(this);
        lowImage = (ImageView) findViewById(R.id.device_function_ring_volume_low_img);
        findViewById(R.id.device_function_ring_volume_low).setOnClickListener(this);
        middleImage = (ImageView) findViewById(R.id.device_function_ring_volume_middle_img);
        findViewById(R.id.device_function_ring_volume_middle).setOnClickListener(this);
        highImage = (ImageView) findViewById(R.id.device_function_ring_volume_high_img);
        findViewById(R.id.device_function_ring_volume_high).setOnClickListener(this);

    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new RingVolumePresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        mPresenter.loadVolume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back leaves without asking, even after a new level was tapped.
        if(id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.title_right_image || id == R.id.title_right_text) {
            // Sends the level that the visible check image stands for; if no image is visible yet,
            // 0 is sent.
            mPresenter.saveVolume(getVolume());

        } else if(id == R.id.device_function_ring_volume_silent) {
            // Tapping a row only changes which image shows; nothing is saved until Save in the
            // title bar.
            setVolume(0);
        } else if(id == R.id.device_function_ring_volume_low) {
            setVolume(60);
        } else if(id == R.id.device_function_ring_volume_middle) {
            setVolume(80);
        } else if(id == R.id.device_function_ring_volume_high) {
            setVolume(100);
        }
    }


    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void setVolume(int volume) {
        // Only 0, 60, 80 and 100 are handled. Any other value, for example 50, leaves all four
        // images as they were.
        switch (volume) {
            case 0:
                silentImage.setVisibility(View.VISIBLE);
                lowImage.setVisibility(View.GONE);
                middleImage.setVisibility(View.GONE);
                highImage.setVisibility(View.GONE);
                break;

            case 60:
                silentImage.setVisibility(View.GONE);
                lowImage.setVisibility(View.VISIBLE);
                middleImage.setVisibility(View.GONE);
                highImage.setVisibility(View.GONE);

                break;
            case 80:

                silentImage.setVisibility(View.GONE);
                lowImage.setVisibility(View.GONE);
                middleImage.setVisibility(View.VISIBLE);
                highImage.setVisibility(View.GONE);
                break;
            case 100:
                silentImage.setVisibility(View.GONE);
                lowImage.setVisibility(View.GONE);
                middleImage.setVisibility(View.GONE);
                highImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Checked in the order silent, low, middle, high, so if several images were visible the first
     * one wins. With none visible the result is 0, the same as silent.
     */
    public int getVolume() {
        if(silentImage.getVisibility() == View.VISIBLE) {
            return 0;
        } else if(lowImage.getVisibility() == View.VISIBLE) {
            return 60;
        } else if(middleImage.getVisibility() == View.VISIBLE) {
            return 80;
        } else if(highImage.getVisibility() == View.VISIBLE) {
            return 100;
        }
        return 0;
    }
}
