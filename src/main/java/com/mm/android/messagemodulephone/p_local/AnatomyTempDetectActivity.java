/*
 * Shows the detail screen for one pushed message: its channel and time, a reading with a low,
 * normal or high label, and a large and a small picture. The presenter is given this activity as
 * its DetailView; initData hands it the launch Intent, and the update* methods are the callbacks
 * it uses to fill the screen. The views must be found in initView and mPresenter must be set in
 * initPresenter before initData runs. The playback and live buttons both open the same routed
 * events screen with the same Intent extras and the presenter's device, and differ only in the
 * pushType they send.
 */
package com.mm.android.messagemodulephone.p_local;

import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagecore.anatomytemp.contract.AnatomyTempContract;
import com.mm.android.messagecore.anatomytemp.presenter.AnatomyTempPresenter;
import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.io.File;

public class AnatomyTempDetectActivity<T extends AnatomyTempContract.Presenter> extends BaseMvpActivity<T> implements View.OnClickListener,AnatomyTempContract.DetailView{
    /**
     * These view fields stay null until initView runs, so no update callback may arrive before it.
     */
    private TextView channelName;
    private TextView msgTime;
    private TextView temperNum;
    private TextView highOrLow;
    private ImageView bigPic;
    private ImageView smallPic;

    @Override
    protected void initLayout() {
        setContentView(R.layout.message_module_anatomytempdetect_detail);
    }

    @Override
    protected void initView() {
        ImageView backBtn = this.findViewById(R.id.title_left_image);
        backBtn.setBackgroundResource(R.drawable.title_btn_back);
        backBtn.setOnClickListener(this);
        TextView titleTx = this.findViewById(R.id.title_center);
        titleTx.setText(R.string.push_type_anatomytemp_detect);
        channelName = this.findViewById(R.id.channel_name);
        msgTime = this.findViewById(R.id.msg_time);
        temperNum = this.findViewById(R.id.temper_num);
        highOrLow = this.findViewById(R.id.highorlow);
        bigPic = this.findViewById(R.id.big_pic);
        smallPic = this.findViewById(R.id.small_pic);
        this.findViewById(R.id.playback).setOnClickListener(this);
        this.findViewById(R.id.live).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity both as its Context and as its DetailView. The cast to
        // T is unchecked, so a subclass that binds T to another presenter type only fails when
        // mPresenter is used as that type.
        mPresenter = (T) new AnatomyTempPresenter<>(this, this);
    }

    @Override
    protected void initData() {
        // The presenter may call the update* methods from here, which relies on the views from
        // initView already being bound.
        mPresenter.dispatchIntentData(getIntent());
        updateBigPicLayout();
    }

    private void updateBigPicLayout(){
        DisplayMetrics metrics  = this.getResources().getDisplayMetrics();
        int width  = metrics.widthPixels;  // 屏幕宽度（像素）
        // Multiplying before dividing keeps precision, and integer division truncates: a 1080 px
        // wide screen gives 1080*9/16 = 607 (from 607.5).
        int height = width * 9/16;  // 按16:9计算的图片高度（像素）
        // The cast requires big_pic's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bigPic.getLayoutParams();
        lp.width = width;
        lp.height = height;
        bigPic.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_left_image) {
            this.finish();
        } else if (viewId == R.id.playback) {
            Bundle bundle = new Bundle();
            bundle.putString("msg",getIntent().getStringExtra("msg"));
            // Playback sends pushType 0 and live sends 2; the bundles are otherwise identical.
            bundle.putInt("pushType",0);
            // Both extras are copied from this activity's own Intent and are null if it lacks
            // them.
            bundle.putIntArray("linkChannelNums",getIntent().getIntArrayExtra("linkChannelNums"));
            // The device comes from the presenter, which fills it from the Intent in
            // dispatchIntentData.
            bundle.putSerializable("device", mPresenter.getDevice());
            ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity").with(bundle).navigation();
        } else if (viewId == R.id.live) {
            Bundle bundle = new Bundle();
            bundle.putString("msg",getIntent().getStringExtra("msg"));
            bundle.putInt("pushType",2);
            bundle.putIntArray("linkChannelNums",getIntent().getIntArrayExtra("linkChannelNums"));
            bundle.putSerializable("device", mPresenter.getDevice());
            ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity").with(bundle).navigation();
        }
    }

    @Override
    public void updateChannelAndTime(String channel, String timeStr) {
        channelName.setText(channel);
        msgTime.setText(timeStr);
    }

    @Override
    public void updateTemper(String temperStr,int temperType) {
        temperNum.setText(temperStr);
        // Types 0, 1 and 2 select the low, normal and high label, and the label's colour is
        // applied to both texts. Any other value only changes the number, keeping the earlier
        // label and colours.
        if (temperType == 0){
            highOrLow.setText(R.string.temper_type_low);
            highOrLow.setTextColor(getResources().getColor(R.color.color_common_control_smart_video_bg));
            temperNum.setTextColor(getResources().getColor(R.color.color_common_control_smart_video_bg));
        } else if (temperType == 1){
            highOrLow.setText(R.string.common_normal);
            highOrLow.setTextColor(getResources().getColor(R.color.color_common_control_normal_video_bg));
            temperNum.setTextColor(getResources().getColor(R.color.color_common_control_normal_video_bg));
        } else if (temperType == 2){
            highOrLow.setText(R.string.temper_type_high);
            highOrLow.setTextColor(getResources().getColor(R.color.color_common_prompt_text_warning));
            temperNum.setTextColor(getResources().getColor(R.color.color_common_prompt_text_warning));
        }
    }

    @Override
    public void updateBigPic(boolean hasPic, String picUrl) {
        // picUrl is treated as a local file path through Uri.fromFile, not as a web URL.
        if(hasPic){
            bigPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
            bigPic.setImageURI(Uri.fromFile(new File(picUrl)));
        }else{
            // With no picture the drawable is left as it was, and only the scale type changes so
            // it shows unscaled in the centre.
            bigPic.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    @Override
    public void updateSmallPic(boolean hasPic, String picUrl) {
        if(hasPic){
            // FIT_XY stretches the thumbnail to fill the view and ignores its aspect ratio, unlike
            // the big picture's FIT_CENTER.
            smallPic.setScaleType(ImageView.ScaleType.FIT_XY);
            smallPic.setImageURI(Uri.fromFile(new File(picUrl)));
        }else{
            smallPic.setScaleType(ImageView.ScaleType.CENTER);
        }
    }
}
