/*
 * Reads the serialized list of alarm outputs from the intent and adds one text row per output to
 * the hub base's screen layout. Each row shows the output's name with the close text for state 0,
 * or the open text for any other state.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmout;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.HubTargetActivity;
import com.mm.android.mobilecommon.mm.db.AlarmChannel;

import java.util.List;

/**
 * Remote alarm outputs; opened by the settings hub with "alarmout_channel" and the mode extras, request 101.
 * Lists each output it is handed with its name and state (on or off).
 */
public class AlarmOutActivity extends HubTargetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container id comes from the app module's resources, not the device module's R.
        LinearLayout screen = (LinearLayout) findViewById(com.mm.android.direct.gdmssphone.R.id.screen);
        for (AlarmChannel output : (List<AlarmChannel>) getIntent().getSerializableExtra("alarmout_channel")) {
            TextView row = new TextView(this);
            row.setText(output.getName() + ": " + getString(output.getState() == 0 ? R.string.common_button_close : R.string.common_button_open));
            screen.addView(row);
        }
    }
}
