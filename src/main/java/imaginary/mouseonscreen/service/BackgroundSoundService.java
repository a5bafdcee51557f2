/*
 * Plays one rat sound on a loop, chosen by the start intent. Each start command releases the
 * current player before creating the next one, and the player is released when the service is
 * destroyed.
 */
package imaginary.mouseonscreen.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import imaginary.mouseonscreen.R;

/**
 * Loops one rat sound from res/raw. The int extra "sound_no" (1 to 4) picks the sound in the
 * order of mouseSoundActivity's spinner.
 */
public class BackgroundSoundService extends Service {
    private static final int[] sounds = {R.raw.eating_rat, R.raw.field_rat, R.raw.playing_rat, R.raw.screaming_rat};
    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Releasing first means repeated start commands replace the sound instead of stacking
        // players.
        stopPlayer();
        // A missing extra defaults to 1; the value minus one is the array index, so 4 selects
        // screaming_rat.
        player = MediaPlayer.create(this, sounds[intent.getIntExtra("sound_no", 1) - 1]);
        player.setLooping(true);
        player.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    private void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
