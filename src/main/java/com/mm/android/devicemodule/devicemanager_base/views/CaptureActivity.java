/*
 * Shows a title bar with a back button and a text field; the done button returns the field's
 * trimmed text, while back finishes without setting a result.
 */
package com.mm.android.devicemodule.devicemanager_base.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * Code scanner screen. The decoded text (typed in where no camera decoder runs) goes back to the
 * caller as RESULT_OK with the extra "result".
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

    private EditText resultEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_capture);
        ImageView back = (ImageView) findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_btn_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.detail_scan_title);
        resultEdit = (EditText) findViewById(R.id.capture_result);
        findViewById(R.id.capture_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons finish the screen; only done sets RESULT_OK, so back leaves Android's
        // default result, RESULT_CANCELED.
        if (v.getId() == R.id.capture_done) {
            Intent data = new Intent();
            // The trimmed text is returned even when empty, so an empty field still gives
            // RESULT_OK with an empty result.
            data.putExtra("result", resultEdit.getText().toString().trim());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
