package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DetectSettingActivity;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.db.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Searchlight settings and the light schedule, through the screens, the presenter and the stand-in cloud device. */
@RunWith(RobolectricTestRunner.class)
public class SearchlightTest {

    private static SearchlightConfigActivity<?> open(String mode) throws Exception {
        Device device = CloudSettings.device(0, "Searchlight");
        // Seeded before the screen is created, so the screen shows this mode from the start.
        CloudSettings.cloud.configs.put("LightMode/0", mode);
        return CloudSettings.open(SearchlightConfigActivity.class, new Intent().putExtra("device", device));
    }

    /** Turns the open picker to index and confirms it. */
    private static void pick(SearchlightConfigActivity<?> screen, int index) throws Exception {
        // Settles first so the dialog is shown before it is looked up by its
        // "SingleWheelPickerDialog" tag; the settle after confirm lets the write reach the device.
        CloudSettings.settle();
        View picker = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SingleWheelPickerDialog")).requireView();
        NumberPicker wheel = picker.findViewById(com.mm.android.mobilecommon.R.id.wheel_picker_wheel);
        // Calls the wheel's listener directly, from its current value to index, as a user scroll
        // would; NumberPicker.setValue alone does not notify the listener.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, wheel.getValue(), index);
        picker.findViewById(com.mm.android.mobilecommon.R.id.wheel_picker_confirm).performClick();
        CloudSettings.settle();
    }

    @Test
    public void changesModeAndLightTimeAndOpensPirArea() throws Exception {
        SearchlightConfigActivity<?> screen = open("manual");
        assertEquals(screen.getString(R.string.device_function_manual), CloudSettings.text(screen, R.id.searchlight_mode));
        screen.findViewById(R.id.device_function_searchlight_mode).performClick();
        // Index 2 of the mode wheel is stored as "motion activation", which shows the PIR row and
        // a light time of 1 minute.
        pick(screen, 2);
        assertEquals("motion activation", CloudSettings.config("LightMode"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.device_function_pir_setting).getVisibility());
        assertEquals("1" + screen.getString(R.string.common_minute), CloudSettings.text(screen, R.id.lighttime_value));

        screen.findViewById(R.id.device_function_light_time).performClick();
        // Index 2 of the time wheel stores 5 and shows 5 minutes.
        pick(screen, 2);
        assertEquals(5, CloudSettings.config("LightDuration"));
        assertEquals("5" + screen.getString(R.string.common_minute), CloudSettings.text(screen, R.id.lighttime_value));

        screen.findViewById(R.id.device_function_pir_setting).performClick();
        Intent pir = shadowOf(screen).getNextStartedActivity();
        assertEquals(PIRAreaActivity.class.getName(), pir.getComponent().getClassName());
        // The PIR area screen gets the device, whose ip holds the serial CloudSettings.SN.
        assertEquals(CloudSettings.SN, ((Device) pir.getSerializableExtra("device")).getIp());

        // A mode outside the four known ones is shown without a name; the row still opens the picker.
        screen = open("strobe");
        assertTrue(screen.findViewById(R.id.device_function_searchlight_mode).isEnabled());
    }

    private static ScheduleShowActivity openSchedule() throws Exception {
        SearchlightConfigActivity<?> light = open("scheduleMode");
        // Set after the config screen opens but before the schedule row is clicked, so the
        // schedule screen reads this rule.
        CloudSettings.cloud.configs.put("LightSchedule/0", new String[]{"Monday T080000 T120000"});
        light.findViewById(R.id.device_function_schedule_setting).performClick();
        CloudSettings.settle();
        return CloudSettings.open(ScheduleShowActivity.class, shadowOf(light).getNextStartedActivity());
    }

    @Test
    public void editsTheWeekAndSavesItToTheDevice() throws Exception {
        ScheduleShowActivity schedule = openSchedule();
        schedule.findViewById(R.id.title_right_image2).performClick();
        Intent edit = shadowOf(schedule).getNextStartedActivityForResult().intent;
        ArrayList<String> slots = edit.getStringArrayListExtra("time");
        // The editor gets 42 slots, 6 for each day starting with Sunday. Slot 6 is Monday's first
        // and holds the seeded Monday rule; a leading 1 marks a slot in use.
        assertEquals(42, slots.size());
        assertEquals("1 08:00:00-12:00:00", slots.get(6));

        DetectSettingActivity editor = CloudSettings.open(DetectSettingActivity.class, edit);
        // Slot 0 is Sunday's first; once the editor's result is back and the schedule is saved, it
        // becomes the "Sunday T200000 T235959" rule, ahead of Monday's.
        slots.set(0, "1 20:00:00-23:59:59");
        ((EditText) editor.findViewById(R.id.detect_setting_times)).setText(TextUtils.join("\n", slots));
        editor.findViewById(R.id.title_right_text).performClick();
        // Hands the editor's result back to the schedule screen by hand, since the editor was
        // started through the shadow and does not return on its own.
        shadowOf(schedule).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        schedule.findViewById(R.id.title_right_image).performClick();
        CloudSettings.settle();
        assertArrayEquals(new String[]{"Sunday T200000 T235959", "Monday T080000 T120000"}, (String[]) CloudSettings.config("LightSchedule"));
        assertEquals(schedule.getString(R.string.motion_area_save_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void failedSaveShowsItsToast() throws Exception {
        ScheduleShowActivity schedule = openSchedule();
        // With the device offline the save fails: the failure toast shows and the screen stays
        // open.
        CloudSettings.cloud.online = false;
        schedule.findViewById(R.id.title_right_image).performClick();
        CloudSettings.settle();
        assertEquals(schedule.getString(R.string.motion_area_save_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!schedule.isFinishing());
    }

    @Test
    public void scheduleUtilsConvertRulesToSlotsAndBack() {
        // "everyday" is expanded to one rule per weekday, and with the Saturday rule that makes 8;
        // T240000 is clamped to T235959 on the caller's own TimeSlice object.
        List<TimeSlice> rules = new ArrayList<>(Arrays.asList(new TimeSlice("everyday", "T010000", "T020000"), new TimeSlice("Saturday", "T220000", "T240000")));
        List<TimeSlice> normalized = ScheduleUtils.normalizeTimeSlices(rules);
        assertEquals(8, normalized.size());
        assertEquals("T235959", rules.get(1).getEndTime());

        ArrayList<String> slots = ScheduleUtils.toTimeStrings(ScheduleUtils.groupByWeekday(RuntimeEnvironment.getApplication(), normalized));
        // Six slots per day: slot 0 is Sunday's 01:00 rule, slot 1 a disabled filler marked 0, and
        // slot 37 (6 × 6 + 1) is Saturday's second slot, holding the 22:00 rule after the everyday
        // one in slot 36.
        assertEquals(42, slots.size());
        assertEquals("1 01:00:00-02:00:00", slots.get(0));
        assertEquals("0 00:00:00-23:59:59", slots.get(1));
        assertEquals("1 22:00:00-23:59:59", slots.get(37));

        // Parsing drops the disabled slots, so 8 rules come back in weekday order from Sunday:
        // index 3 is Wednesday's everyday rule, and index 7 is Saturday's own rule.
        List<TimeSlice> parsed = ScheduleUtils.parseTimeStrings(slots);
        assertEquals(8, parsed.size());
        assertEquals("Wednesday", parsed.get(3).getPeriod());
        assertEquals("Saturday", parsed.get(7).getPeriod());
        assertEquals("T220000", parsed.get(7).getBeginTime());
        assertEquals("T235959", parsed.get(7).getEndTime());
    }
}
