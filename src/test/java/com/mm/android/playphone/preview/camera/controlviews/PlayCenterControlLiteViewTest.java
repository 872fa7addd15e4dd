package com.mm.android.playphone.preview.camera.controlviews;

import static com.mm.android.playphone.PlayTestSupport.device;
import static com.mm.android.playphone.PlayTestSupport.fileCount;
import static com.mm.android.playphone.PlayTestSupport.open;
import static com.mm.android.playphone.PlayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.company.NetSDK.StandInDevice;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.mvp.presenter.ConfigPreviewPresenter;
import com.mm.android.playmodule.views.PlayWindow;
import com.mm.android.playphone.PlayFragmentActivity;
import com.mm.android.playphone.preview.config.ConfigPreviewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The compact bar over a preview presenter of a running preview screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayCenterControlLiteViewTest {

    private PlayFragmentActivity activity;
    private ConfigPreviewPresenter presenter;
    private PlayCenterControlLiteView bar;

    @Before
    public void setUp() throws Throwable {
        Bundle extras = new Bundle();
        extras.putSerializable("device", device());
        activity = open(PlayFragmentActivity.CONFIG_PREVIEW, extras).get();
        ConfigPreviewFragment fragment = (ConfigPreviewFragment) activity.getSupportFragmentManager().getFragments().get(0);
        presenter = new ConfigPreviewPresenter<>(fragment);
        presenter.dispatchBundleData(extras);
        presenter.initPlayWindow(1, 1, (PlayWindow) activity.findViewById(R.id.play_window));
        presenter.startPlay(true);
        bar = new PlayCenterControlLiteView(activity);
        bar.setPresenter(presenter);
        waitFor(() -> !presenter.isAllClosed());
    }

    @Test
    public void controlsReachThePresenter() throws Exception {
        int snapshots = fileCount("snapshot");
        bar.findViewById(R.id.home_menu_capture).performClick();
        assertEquals(snapshots + 1, fileCount("snapshot"));

        bar.findViewById(R.id.home_menu_record).performClick();
        assertTrue(presenter.isRecording());
        bar.findViewById(R.id.home_menu_record).performClick();
        assertFalse(presenter.isRecording());

        bar.findViewById(R.id.menu_talk).performLongClick();
        waitFor(() -> StandInDevice.talking);
        bar.findViewById(R.id.menu_talk).performClick();
        assertFalse(StandInDevice.talking);

        bar.findViewById(R.id.home_memory_switch).performClick();
        assertTrue(presenter.isAllClosed());

        bar.findViewById(R.id.home_menu_playback).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayFragmentActivity.PLAYBACK, next.getStringExtra(PlayFragmentActivity.FRAGMENT));
        assertEquals("preview_nav", next.getStringExtra("data_form_param"));
    }

    @Test
    public void disabledControlsStayInert() {
        bar.disableControls();
        tap(bar.findViewById(R.id.home_menu_playback));
        tap(bar.findViewById(R.id.home_memory_switch));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(presenter.isAllClosed());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
