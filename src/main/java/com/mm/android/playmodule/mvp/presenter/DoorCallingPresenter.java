/*
 * Runs an incoming call on top of the door presenter. Once the bundle has been handled it sets the
 * title and starts the default ringtone. Answering starts talk, and hanging up stops the ring and
 * then everything else. A hang-up from the matching station also closes the calling screen.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;

import com.company.player.VideoPlayer;
import com.mm.android.playmodule.mvp.contract.DoorCallingContract;

/**
 * An incoming door station call: ring, answer (talk), hang up, and close when the station hangs up.
 */
public class DoorCallingPresenter<V extends DoorCallingContract.View> extends DoorPresenter<V> {

    private Ringtone ringtone;

    public DoorCallingPresenter(V view) {
        super(view);
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        // Runs after the base class has handled the bundle, so device reflects it. A missing
        // device gives a null title.
        view.setTitleText(device == null ? null : device.getDeviceName());
        ringtone = RingtoneManager.getRingtone(view.getContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // The default ringtone can be unavailable, so a null ringtone simply means no ring.
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public void stopRing() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    public void answerCall(boolean answer) {
        startTalk();
    }

    public void hangUp() {
        stopAll();
    }

    @Override
    public void stopAll() {
        // The ring is stopped before the base class stops the rest, so hanging up is silent at
        // once.
        stopRing();
        super.stopAll();
    }

    /** The door station hung up: close the call if it is this station. */
    public void onCallHungUp(String deviceSn) {
        // Matches the given string against the device's IP, ignoring case. Any other station's
        // hang-up is ignored.
        if (device != null && device.getIp() != null && device.getIp().equalsIgnoreCase(deviceSn)) {
            hangUp();
            view.closeCalling();
        }
    }

    /** A failed stream offers a refresh on the window. */
    @Override
    protected void onPlayResult(int winIndex, int code) {
        // A successful result does nothing here. A failure stops that window and shows its refresh
        // view, but only if the cell exists.
        if (code != VideoPlayer.PLAY_SUCCESS && getWindowCell(winIndex) != null) {
            stopPlay(winIndex);
            getWindowCell(winIndex).showRefreshView(true);
        }
    }
}
