/*
 * Translates media session commands and media button presses into owner.player.togglePlayback
 * calls, checking isPlaying wherever a command must only pause or only play.
 */
package cast;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

final class MediaSessionCallback extends MediaSessionCompat.Callback {

    private final MediaOwner owner;

    MediaSessionCallback(MediaOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void h() {
        owner.player.togglePlayback();
    }

    @Override
    public final void i() {
        owner.player.togglePlayback();
    }

    @Override
    public final void C() {
        if (owner.player.isPlaying()) {
            owner.player.togglePlayback();
        }
    }

    @Override
    public final boolean onMediaButtonEvent(Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event != null) {
            // 127 = KEYCODE_MEDIA_PAUSE, 126 = KEYCODE_MEDIA_PLAY
            if (event.getKeyCode() == 127 || event.getKeyCode() == 126) {
                // Toggles only when the key disagrees with the state: PAUSE while playing gives
                // true == true and toggles, PAUSE while paused gives true == false and does
                // nothing, PLAY while paused toggles.
                if ((event.getKeyCode() == 127) == owner.player.isPlaying()) {
                    owner.player.togglePlayback();
                }
                // Both keys are consumed even when no toggle was needed.
                return true;
            }
        }
        // Other keys are passed on to the default handling.
        return super.onMediaButtonEvent(intent);
    }
}
