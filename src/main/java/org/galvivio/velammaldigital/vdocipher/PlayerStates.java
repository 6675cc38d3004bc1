/*
 * Turns a ready flag and a VdoPlayer state code into one readable line, e.g. (true, STATE_READY)
 * gives "playWhenReady true, state READY"; any code outside the four known states reads UNKNOWN.
 */
package org.galvivio.velammaldigital.vdocipher;

import com.vdocipher.aegis.player.VdoPlayer;

/**
 * Names a player's state for the event log.
 */
public class PlayerStates {

    public static String describeState(boolean playWhenReady, int state) {
        String name;
        switch (state) {
            case VdoPlayer.STATE_IDLE:
                name = "IDLE";
                break;
            case VdoPlayer.STATE_BUFFERING:
                name = "BUFFERING";
                break;
            case VdoPlayer.STATE_READY:
                name = "READY";
                break;
            case VdoPlayer.STATE_ENDED:
                name = "ENDED";
                break;
            default:
                name = "UNKNOWN";
        }
        return "playWhenReady " + playWhenReady + ", state " + name;
    }
}
