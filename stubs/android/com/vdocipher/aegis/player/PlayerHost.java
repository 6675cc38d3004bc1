package com.vdocipher.aegis.player;

import com.vdocipher.aegis.media.ErrorDescription;

/**
 * Stand-in for the VdoCipher SDK (not served by any registry): a view or fragment that hosts a
 * player and hands it over once it is made.
 */
public interface PlayerHost {

    interface InitializationListener {
        void onInitializationSuccess(PlayerHost playerHost, VdoPlayer player, boolean wasRestored);

        void onInitializationFailure(PlayerHost playerHost, ErrorDescription error);
    }
}
