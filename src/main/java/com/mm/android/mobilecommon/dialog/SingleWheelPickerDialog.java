/*
 * Shows a titled wheel of strings with a unit label and reports the index the user left it on.
 * newInstance puts title, unit, list and start index into the fragment arguments, and onCreateView
 * reads them back to build the wheel. The wheel's change listener keeps selectedIndex current, so
 * getCurrentSelectedIndex() always matches what the wheel shows. Set the confirm listener before
 * the dialog can be clicked: without one, confirm does nothing and the dialog stays open.
 */
package com.mm.android.mobilecommon.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mm.android.mobilecommon.R;

import java.util.ArrayList;

/**
 * Picks one item of a list on a wheel. It opens on the given index; the confirm button calls
 * the listener set with setConfirmButtonClickListener, which reads getCurrentSelectedIndex().
 * The cancel button only closes it.
 */
public class SingleWheelPickerDialog extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_UNIT = "unit";
    private static final String ARG_ITEMS = "items";
    private static final String ARG_INDEX = "index";

    private View.OnClickListener confirmListener;
    private int selectedIndex;

    /**
     * The values go into the arguments Bundle rather than fields, so onCreateView can read them
     * back even when the system recreates the fragment. The confirm listener is a plain field and
     * is not kept that way.
     */
    public static SingleWheelPickerDialog newInstance(String title, String unit, ArrayList<String> items, int selectedIndex) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_UNIT, unit);
        args.putStringArrayList(ARG_ITEMS, items);
        args.putInt(ARG_INDEX, selectedIndex);
        SingleWheelPickerDialog dialog = new SingleWheelPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setConfirmButtonClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public int getCurrentSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the window's own title bar; the layout shows the title in its own view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.common_single_wheel_picker, container, false);
        Bundle args = requireArguments();
        ArrayList<String> items = args.getStringArrayList(ARG_ITEMS);
        ((TextView) view.findViewById(R.id.wheel_picker_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.wheel_picker_unit)).setText(args.getString(ARG_UNIT));
        NumberPicker wheel = (NumberPicker) view.findViewById(R.id.wheel_picker_wheel);
        // With a null or empty list the wheel keeps its default range, and selectedIndex keeps its
        // earlier value, which is 0 for a new dialog.
        if (items != null && !items.isEmpty()) {
            wheel.setMinValue(0);
            wheel.setMaxValue(items.size() - 1);
            wheel.setDisplayedValues(items.toArray(new String[0]));
            // Clamps the start index into the list. With 5 items, an index of 9 gives 4 and -1
            // gives 0, so setValue never gets a value outside 0..size-1.
            selectedIndex = Math.max(0, Math.min(args.getInt(ARG_INDEX), items.size() - 1));
            wheel.setValue(selectedIndex);
        }
        // Stops the wheel from running on from the last item back to the first.
        wheel.setWrapSelectorWheel(false);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Confirm reads selectedIndex rather than the wheel, so it must follow every turn.
                selectedIndex = newVal;
            }
        });
        view.findViewById(R.id.wheel_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm never dismisses the dialog here, so closing it is up to the listener.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        view.findViewById(R.id.wheel_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
