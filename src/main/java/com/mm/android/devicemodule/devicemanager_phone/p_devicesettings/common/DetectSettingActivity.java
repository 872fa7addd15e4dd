/*
 * Round-trips the schedule as text: onCreate joins the incoming slots one to a line, and save
 * splits the edited text back into lines, checks their number and each line's form, and returns
 * them unchanged.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Schedule editor (least screen): the "time" slots it gets ("E HH:mm:ss-HH:mm:ss", one a line,
 * six a weekday from Sunday) are edited as text; save returns them as "time" only when every line
 * is such a slot, ending no earlier than it starts, and there are six a weekday, else it shows how to write them.
 */
public class DetectSettingActivity extends BaseActivity {
    /**
     * Hours 00 to 23, minutes and seconds 00 to 59, always two digits, which lets start and end
     * compare as strings.
     */
    private static final String TIME = "([01]\\d|2[0-3]):[0-5]\\d:[0-5]\\d";
    /**
     * A leading 0 or 1 flag, a space, then start and end, so every valid line is 19 characters
     * long.
     */
    private static final String SLOT = "[01] " + TIME + "-" + TIME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = TitleScreen.setup(this, getString(R.string.remote_detect_time));
        final EditText times = new EditText(this);
        times.setId(R.id.detect_setting_times);
        ArrayList<String> slots = getIntent().getStringArrayListExtra("time");
        // An empty schedule comes as no slots, shown as six disabled ones a weekday.
        times.setText(TextUtils.join("\n", slots != null ? slots : Collections.nCopies(42, "0 00:00:00-23:59:59")));
        screen.addView(times);
        TitleScreen.button(screen, R.id.title_right_text, R.string.common_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splitting on a newline with any spaces around it strips each line and folds
                // blank lines away; an empty field gives one empty line and fails.
                String[] lines = times.getText().toString().trim().split("\\s*\n\\s*");
                boolean slotsOk = lines.length == 42;
                for (String line : lines) {
                    // The match runs first, so substring is only reached on 19-character lines; 1
                    // 08:00:00-07:59:59 fails the order check, and the non-short-circuit &= still
                    // checks every line.
                    slotsOk &= line.matches(SLOT) && line.substring(2, 10).compareTo(line.substring(11)) <= 0;
                }
                if (!slotsOk) {
                    showToast(R.string.detect_setting_slot_invalid);
                    return;
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("time", new ArrayList<>(Arrays.asList(lines))));
                finish();
            }
        });
    }
}
