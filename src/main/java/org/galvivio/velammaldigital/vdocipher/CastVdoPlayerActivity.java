package org.galvivio.velammaldigital.vdocipher;

import android.os.Bundle;

import com.google.android.gms.cast.framework.CastContext;
import com.vdocipher.aegis.player.VdoPlayer;

import org.galvivio.velammaldigital.LDM.LDMVdocipherPlayerActivity;

import vdo.cast.CastPlayer;
import vdo.cast.SessionCallback;

/**
 * Plays the VdoCipher video of an assessment's feedback, whose id is stored under
 * "feedback_vdocipher_id" in MyPrefs, as the LDM player does, and moves playback to a Cast device
 * while a Cast session is up (back to the phone when it ends), carrying the position over. Without
 * a session the phone's player plays.
 */
public class CastVdoPlayerActivity extends LDMVdocipherPlayerActivity implements SessionCallback {

    private CastContext castContext;
    private CastPlayer castPlayer;
    private VdoPlayer currentPlayer;

    @Override
    protected String videoKey() {
        return "feedback_vdocipher_id";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        castContext = CastContext.getSharedInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        castPlayer = new CastPlayer(castContext);
        castPlayer.setSessionCallback(this);
        switchPlayer(castPlayer.isSessionAvailable() ? castPlayer : localPlayer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        castPlayer.setSessionCallback(null);
        if (currentPlayer == castPlayer) {
            if (mediaRequest != null) {
                mediaRequest = mediaRequest.newBuilder().setResumeTime(castPlayer.getCurrentPosition())
                        .setAutoplay(castPlayer.isPlaying()).build();
            }
            controlView.setPlayer(null);
            currentPlayer = null;
        }
        castPlayer.release();
        castPlayer = null;
    }

    /** The phone's player is used only while no Cast session is up. */
    @Override
    protected void usePlayer(VdoPlayer player) {
        if (castPlayer == null || castPlayer.isSessionAvailable()) {
            return;
        }
        switchPlayer(player);
    }

    @Override
    public void onSessionAvailable() {
        switchPlayer(castPlayer);
    }

    @Override
    public void onSessionUnavailable() {
        switchPlayer(localPlayer);
    }

    private void switchPlayer(VdoPlayer player) {
        if (currentPlayer == player || mediaRequest == null) {
            return;
        }
        if (currentPlayer != null) {
            mediaRequest = mediaRequest.newBuilder().setResumeTime(currentPlayer.getCurrentPosition())
                    .setAutoplay(currentPlayer.isPlaying()).build();
            currentPlayer.stop();
        }
        controlView.setPlayer(player);
        currentPlayer = player;
        if (player == castPlayer && castPlayer.tryResume(mediaRequest)) {
            return;
        }
        if (player != null) {
            player.load(mediaRequest);
        }
    }
}
