/*
 * Adds one button per offered item to the titled screen and pre-selects the one at the "selected"
 * index. On a tap it returns that item's index in a one-element list and closes, and the caller
 * reads the index in its activity result.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mm.android.base.views.TitleScreen;
import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.ArrayList;

/**
 * Least picker (request 118 of the settings hub): gets "title", the "items" to choose from and the
 * "selected" one. The item tapped goes back as "item_selected_ids" with "eventId" 154; back returns
 * nothing.
 */
public class ItemSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = TitleScreen.setup(this, getIntent().getStringExtra("title"));
        String[] items = getIntent().getStringArrayExtra("items");
        for (int i = 0; i < items.length; i++) {
            // Each button gets its own list holding only its index, so each listener returns its
            // own button's choice; tapping the third item returns [2].
            final ArrayList<Integer> ids = new ArrayList<>();
            ids.add(i);
            Button button = new Button(this);
            button.setText(items[i]);
            // With no "selected" extra the default -1 matches no index, so no button starts
            // selected.
            button.setSelected(i == getIntent().getIntExtra("selected", -1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("eventId", 154).putIntegerArrayListExtra("item_selected_ids", ids));
                    finish();
                }
            });
            screen.addView(button);
        }
    }
}
