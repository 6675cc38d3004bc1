/*
 * Streams one audio URL from MyPrefs through a single MediaPlayer that onCreate prepares
 * asynchronously. The prepared listener starts playback and only then enables the button, so a tap
 * never reaches a player that is not prepared. The click handler, the prepared listener and the
 * completion listener all end in showState, which reads isPlaying to set both the status and the
 * button label.
 */
package org.galvivio.velammaldigital.audio;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import org.galvivio.velammaldigital.R;

/**
 * Plays the audio whose URL the opening screen stored under "ldm_audio" in MyPrefs. It starts as
 * soon as it is ready; the button pauses and resumes it. Leaving the screen stops it.
 */
public class AudioActivity extends AppCompatActivity {

    MediaPlayer mediaPlayer;
    Button playPauseButton;
    TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio);
        playPauseButton = findViewById(R.id.audio_play_pause);
        statusText = findViewById(R.id.audio_status);
        playPauseButton.setEnabled(false);
        playPauseButton.setOnClickListener(v -> {
            // After playback completes, isPlaying is false, so a tap calls start, which plays the
            // audio again from the beginning.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            showState();
        });

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            playPauseButton.setEnabled(true);
            showState();
        });
        mediaPlayer.setOnCompletionListener(mp -> showState());
        // Returning true marks the error as handled, so the completion listener is not called and
        // the status keeps the error text.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            statusText.setText(R.string.audio_error);
            playPauseButton.setEnabled(false);
            return true;
        });
        try {
            mediaPlayer.setDataSource(getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("ldm_audio", ""));
            statusText.setText(R.string.audio_loading);
            // prepareAsync returns at once; the prepared or error listener above receives the
            // outcome later.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // Reached when the source is refused: prepareAsync never runs, so the button stays
            // disabled.
            statusText.setText(R.string.audio_error);
            Toast.makeText(this, R.string.audio_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void showState() {
        // After completion or an error isPlaying is false, so the labels read paused and play.
        boolean playing = mediaPlayer.isPlaying();
        statusText.setText(playing ? R.string.audio_playing : R.string.audio_paused);
        playPauseButton.setText(playing ? R.string.audio_pause : R.string.audio_play);
    }

    @Override
    protected void onDestroy() {
        // Releases the player in whatever state it is in, which also stops any playback.
        mediaPlayer.release();
        super.onDestroy();
    }
}
