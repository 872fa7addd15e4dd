/*
 * Renders the "encodeResult" intent string as a QR image and lets the user save that image to the
 * system gallery. onCreate reads the extra, builds the title bar and image view, then encodes the
 * string into qrBitmap, which the save action reads later. Leaving through the back image, the
 * system back key or destruction sets RESULT_OK.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.R;
import com.mm.android.dhqrscanner.encode.QRCodeEncoder;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.UIUtils;

public class QRCodeActivity extends BaseMvpActivity {

    private ImageView backButton;
    private TextView saveButton;
    private TextView titleText;
    private String encodeResult;
    private ImageView qrImage;
    private Bitmap qrBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_device_qrcode_layout);
        readIntent();
        initViews();
        showQrCode();
        // Logs the full encoded string under the "QRCode" tag.
        LogHelper.d("QRCode", "QRCodeActivity.onCreate, devices:\n" + encodeResult, null);
    }

    private void showQrCode() {
        showProgressDialog(getString(R.string.common_msg_wait), false);
        // onCreate runs on the UI thread, so runOnUiThread executes this Runnable at once and
        // encoding happens before onCreate returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    QRCodeEncoder qrCodeEncoder = new QRCodeEncoder();
                    // Encodes a 400-pixel black-on-white code. If encoding throws, qrBitmap stays
                    // null, the image is not shown, and saving later does nothing beyond hiding
                    // its dialog.
                    qrBitmap = qrCodeEncoder.encode(encodeResult, 400, Color.BLACK, Color.WHITE);
                    qrImage.setVisibility(View.VISIBLE);
                    qrImage.setImageBitmap(qrBitmap);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                hideProgressDialog();
            }
        });

    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.dev_qrcode_title);
        backButton = (ImageView) findViewById(R.id.title_left_image);
        backButton.setBackgroundResource(R.drawable.title_back_btn_s);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        saveButton = (TextView) findViewById(R.id.title_right_text);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText(getResources().getString(R.string.common_save));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQrCodeToGallery();
            }
        });
        qrImage = (ImageView) findViewById(R.id.qrcode_image);

        // Fixes the title width at 250 dp, converted to pixels for this screen.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        layoutParams.width = UIUtils.dip2px(this, 250);
        titleText.setLayoutParams(layoutParams);
    }

    private void readIntent() {
        Intent intent = getIntent();
        encodeResult = intent.getStringExtra("encodeResult");
        // Keeps the activity open when the user touches outside its window.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }


    /**
     * Writes the bitmap to the gallery on a plain background thread, with a success or failure
     * toast. A null bitmap gives no toast at all.
     */
    private void saveQrCodeToGallery() {
        showProgressDialog(R.string.common_msg_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (qrBitmap != null) {
                    boolean result = FileUtils.saveImageToGallery(QRCodeActivity.this, qrBitmap);
                    if (result) {
                        showToastInfo(R.string.save_to_system_gallery, 20000);
                    } else {
                        showToastInfo(R.string.emap_save_failed, 0);
                    }
                }
                hideProgressDialog();
            }
        }).start();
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
    protected void onDestroy() {
        super.onDestroy();
        setResult(Activity.RESULT_OK);
    }
}
