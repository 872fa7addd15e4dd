/*
 * Dialog offering four light durations for motion activation, labelled from the host's duration
 * map, which forwards the picked level to SearchlightConfigActivity through setLightTime. The host
 * and its map are read once in initView. Each of the four text views maps to an index from 0 to 3,
 * and the host reference is dropped after any click.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpDialogFragment;

import java.util.TreeMap;

public class SearchlightTimeDialogFragment extends BaseMvpDialogFragment implements View.OnClickListener {

    private SearchlightConfigActivity configActivity;
    private TreeMap<Integer, String> timeNames;
    private TextView level1Text;
    private TextView level2Text;
    private TextView level3Text;
    private TextView level4Text;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.device_module_time_dailog_fragment, container, false);
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void initView(View view) {
        // The hosting screen takes the choice and has the duration names.
        configActivity = (SearchlightConfigActivity) getActivity();
        // The cast on the line above throws ClassCastException if another activity hosts this
        // dialog.
        timeNames = configActivity.getLightTimeMap();
        level1Text = (TextView) view.findViewById(R.id.level1);
        level2Text = (TextView) view.findViewById(R.id.level2);
        level3Text = (TextView) view.findViewById(R.id.level3);
        level4Text = (TextView) view.findViewById(R.id.level4);
        level1Text.setOnClickListener(this);
        level2Text.setOnClickListener(this);
        level3Text.setOnClickListener(this);
        level4Text.setOnClickListener(this);

        // timeNames must hold keys 0 to 3 when the view is built. A missing key is concatenated
        // as the text "null" followed by the minute unit.
        level1Text.setText(timeNames.get(0) + getString(R.string.common_minute));
        level2Text.setText(timeNames.get(1) + getString(R.string.common_minute));
        level3Text.setText(timeNames.get(2) + getString(R.string.common_minute));
        level4Text.setText(timeNames.get(3) + getString(R.string.common_minute));
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Level n sends index n − 1, the same key whose name labels that text view, so the label
        // and the sent index agree.
        if (id == R.id.level1) {
            configActivity.setLightTime(0);
            dismiss();
        } else if (id == R.id.level2) {
            configActivity.setLightTime(1);
            dismiss();
        } else if (id == R.id.level3) {
        	configActivity.setLightTime(2);
            dismiss();
        } else if (id == R.id.level4) {
        	configActivity.setLightTime(3);
            dismiss();
        }
        // Cleared after every click; each of the four levels also dismisses the dialog.
        configActivity = null;
    }

}
