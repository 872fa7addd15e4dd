/*
 * Hosts one play fragment in a container built in code. The "fragment" extra picks which one, and
 * the whole extras Bundle goes to it as arguments. Fragments already restored by the system are
 * not added a second time.
 */
package com.mm.android.playphone;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.playmodule.R;
import com.mm.android.playphone.playback.camera.PlaybackFragment;
import com.mm.android.playphone.preview.camera.HomePreviewFragment;
import com.mm.android.playphone.preview.config.ConfigPreviewFragment;
import com.mm.android.playphone.preview.door.DoorCallingFragment;

/**
 * Host of the play screens: extra "fragment" picks the config preview, the home preview, the door
 * call or the playback; all extras are the fragment's arguments.
 */
public class PlayFragmentActivity extends FragmentActivity {

    /**
     * Extra key whose value is one of the four type strings below; any other value, or none,
     * selects playback.
     */
    public static final String FRAGMENT = "fragment";
    public static final String CONFIG_PREVIEW = "config_preview";
    public static final String HOME_PREVIEW = "home_preview";
    public static final String DOOR_CALLING = "door_calling";
    public static final String PLAYBACK = "playback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.play_fragment_container);
        setContentView(container);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second one in the same container.
        if (savedInstanceState != null) {
            return;
        }
        // With no extras an empty Bundle stands in, so getString returns null and the chain below
        // falls through to PlaybackFragment.
        Bundle arguments = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String type = arguments.getString(FRAGMENT);
        // The type is compared constant-first, so a null type never throws and lands on the final
        // playback branch.
        Fragment fragment = CONFIG_PREVIEW.equals(type) ? ConfigPreviewFragment.newInstance(arguments)
                : HOME_PREVIEW.equals(type) ? HomePreviewFragment.newInstance(arguments)
                : DOOR_CALLING.equals(type) ? DoorCallingFragment.newInstance(arguments)
                : PlaybackFragment.newInstance(arguments);
        // commitNow attaches the fragment before onCreate returns, rather than on a later pass of
        // the main loop.
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
    }
}
