/*
 * Dialog with three buttons that picks a searchlight mode and forwards it to the hosting
 * SearchlightConfigActivity through setMode, then closes itself. The host is fetched in initView,
 * and the reference to it is dropped after any click.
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

import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpDialogFragment;

public class SearchlightModeDialogFragment extends BaseMvpDialogFragment implements View.OnClickListener {
    private SearchlightConfigActivity configActivity;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.device_module_mode_dailog_fragment, container, false);
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void initView(View view) {
        // The hosting screen takes the choice.
        configActivity = (SearchlightConfigActivity) getActivity();
        view.findViewById(R.id.manual).setOnClickListener(this);
        view.findViewById(R.id.dusk_to_dawn).setOnClickListener(this);
        view.findViewById(R.id.motion_activation).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Manual sends index 0, dusk to dawn 2 and motion activation 1; these numbers reach the
        // presenter unchanged.
        if (id == R.id.manual) {
            configActivity.setMode(0);
            dismiss();
        } else if (id == R.id.dusk_to_dawn) {
            configActivity.setMode(2);
            dismiss();
        } else if (id == R.id.motion_activation) {
        	configActivity.setMode(1);
            dismiss();
        }
        // Cleared after every click, including one on a view that matched none of the buttons.
        configActivity = null;
    }
}
