/*
 * Lets the user see and change which stream, main or extra, the device uses for live preview and
 * for playback. Setup binds the two rows, builds the presenter with this activity as both context
 * and view, passes it the launch intent, and then asks it for the current config. Each row opens a
 * wheel picker, filled from the presenter's stream type list and preselected at its current index.
 * Confirming hands the chosen index back to the presenter. The value labels change only through
 * showPreviewStream and showPlaybackStream.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.contract.StreamConfigContract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.StreamConfigPresenterImpl;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.utils.UIUtils;

public class DeviceStreamConfigActivity<T extends StreamConfigContract.StreamConfigPresenter> extends BaseMvpFragmentActivity<T>
                                            implements View.OnClickListener, StreamConfigContract.StreamConfigView{

    private TextView previewValueText;
    private TextView playbackValueText;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_stream_config);
    }

    @Override
    protected void initView() {

        ImageView backimg = (ImageView)findViewById(R.id.title_left_image);
        backimg.setBackgroundResource(R.drawable.title_btn_back);
        backimg.setOnClickListener(this);

        TextView titleText = (TextView)findViewById(R.id.title_center);
        titleText.setText(R.string.device_module_stream_config);

        View streamPreviewView = findViewById(R.id.device_function_preview_stream_config);
        streamPreviewView.setOnClickListener(this);

        View streamPlaybackView = findViewById(R.id.device_function_playback_stream_config);
        streamPlaybackView.setOnClickListener(this);

        previewValueText = (TextView) findViewById(R.id.device_function_preview_stream_config_value);
        playbackValueText = (TextView) findViewById(R.id.device_function_playback_stream_config_value);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity twice, as context and as its view; the cast to T is
        // unchecked.
        mPresenter = (T) new StreamConfigPresenterImpl<>(this,this);
    }

    @Override
    protected void initData() {
        // The intent is dispatched before requestStreamConfig, so the presenter holds the launch
        // data when the request starts.
        mPresenter.dispatchIntentData(getIntent());
        mPresenter.requestStreamConfig();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.device_function_preview_stream_config) {
            // The picker lists the presenter's stream types and starts at its current preview
            // index.
            final SingleWheelPickerDialog dialog = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.device_module_stream_preview),
                    "", mPresenter.getStreamTypeList(), mPresenter.getPreviewStreamIndex());
            dialog.setConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, so even a tap rejected as a fast double click
                    // still closes it.
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    // A tap that UIUtils treats as a fast double click stops here and leaves the
                    // stream unchanged.
                    if (UIUtils.isFastDoubleClick())
                        return;

                    if(dialog != null){
                        // The selected wheel position is an index into getStreamTypeList and is
                        // passed to the presenter unchanged.
                        int index = dialog.getCurrentSelectedIndex();
                        mPresenter.setPreviewStream(index);
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "SingleWheelPickerDialog");
        } else if (id == R.id.device_function_playback_stream_config) {
            // The same flow as the preview picker, but it starts at the playback index and writes
            // to it.
            final SingleWheelPickerDialog dialog = SingleWheelPickerDialog.newInstance(getResources().getString(R.string.device_module_stream_playback),
                    "", mPresenter.getStreamTypeList(), mPresenter.getPlaybackStreamIndex());
            dialog.setConfirmButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    if (UIUtils.isFastDoubleClick())
                        return;

                    if(dialog != null) {
                        int index = dialog.getCurrentSelectedIndex();
                        mPresenter.setPlaybackStream(index);
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "SingleWheelPickerDialog");
        } else if (id ==R.id.title_left_image) {
            finish();
        }
    }

    @Override
    public void showPreviewStream(String code) {
        // Only the exact code "main" shows the main label; any other value, null included, shows
        // the extra label.
        if ("main".equals(code)) {
            previewValueText.setText(R.string.dev_stream_main);
        } else {
            previewValueText.setText(R.string.dev_stream_extra);
        }
    }

    @Override
    public void showPlaybackStream(String code) {
        // The same mapping as for preview: "main" gives the main label and anything else the extra
        // one.
        if ("main".equals(code)) {
            playbackValueText.setText(R.string.dev_stream_main);
        } else {
            playbackValueText.setText(R.string.dev_stream_extra);
        }
    }
}
