/*
 * Lets the user pick a day on a DatePicker and a record type from radio buttons built from the
 * pb_record_types array. The buttons start from the values passed in, or from today and the first
 * type. OK returns both through setResult and closes; back closes without a result. Record type t
 * and button id t + 2 stand for the same choice, so type -1 is the first array entry.
 */
package com.mm.android.playphone.playback.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.PBRecordType;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks the day and record type to play back. Gets the Bundle "seria_param" with the current day
 * ("seria_param") and type ("type"); returns them under "seria_param" (Date) and "type".
 */
public class PlaybackDateActivity extends Activity implements CommonTitle.OnTitleClickListener {

    private DatePicker datePicker;
    private RadioGroup typeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_playback_date_activity);
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.initView(R.drawable.title_btn_back, 0, R.string.pb_date_title);
        title.setOnTitleClickListener(this);
        datePicker = (DatePicker) findViewById(R.id.pb_date_picker);
        typeGroup = (RadioGroup) findViewById(R.id.pb_date_types);
        String[] types = getResources().getStringArray(R.array.pb_record_types);
        // Button ids run from 1, so id i + 1 is array entry i; the type mapping in check() and in
        // the OK handler depends on this numbering.
        for (int i = 0; i < types.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(types[i]);
            typeGroup.addView(button);
        }
        Bundle bundle = getIntent().getBundleExtra("seria_param");
        Calendar day = Calendar.getInstance();
        // With no Bundle, type stays -1 and the first button (id -1 + 2 = 1) is checked.
        int type = -1;
        if (bundle != null) {
            // The Bundle must carry both keys; its date replaces today in the picker.
            day.setTime((Date) bundle.getSerializable("seria_param"));
            type = ((PBRecordType) bundle.getSerializable("type")).getRecordType();
        }
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Type t checks button t + 2; for example, type 0 checks id 2, which is array entry 1.
        typeGroup.check(type + 2);
        findViewById(R.id.pb_date_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // Hour, minute and second are zeroed, so the result stands for the start of the
                // picked day.
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                // Button id minus one gives the array index; the type is one less again, so id 1
                // gives index 0 and type -1.
                int index = typeGroup.getCheckedRadioButtonId() - 1;
                PBRecordType recordType = new PBRecordType(getResources().getStringArray(R.array.pb_record_types)[index], index - 1);
                setResult(RESULT_OK, new Intent().putExtra("type", recordType).putExtra("seria_param", picked.getTime()));
                finish();
            }
        });
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only the left button is handled; finishing without setResult leaves the result as
        // RESULT_CANCELED.
        if (id == CommonTitle.ID_LEFT) {
            finish();
        }
    }
}
