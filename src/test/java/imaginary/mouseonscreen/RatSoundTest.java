/*
 * Checks the rat sound screen and service. The first test follows the start and stop requests that
 * mouseSoundActivity sends as its switch and spinner change. The second test starts
 * BackgroundSoundService directly and checks that the chosen sound loops and that destroy releases
 * the player.
 */
package imaginary.mouseonscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import imaginary.mouseonscreen.activity.mouseSoundActivity;
import imaginary.mouseonscreen.service.BackgroundSoundService;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RatSoundTest {

    @Test
    public void switchAndSpinnerStartRestartAndStopTheChosenSound() {
        mouseSoundActivity activity = Robolectric.setupActivity(mouseSoundActivity.class);
        ShadowActivity screen = shadowOf(activity);
        Switch sound = activity.findViewById(R.id.switch_sound);
        Spinner spinner = activity.findViewById(R.id.spinnerCustom);
        // Setting up the screen already sends one stop request, which is consumed here so later
        // checks see only new requests.
        assertNotNull(screen.getNextStoppedService());

        sound.setChecked(true);
        // The spinner starts at position 0, which becomes sound number 1.
        assertEquals(1, screen.getNextStartedService().getIntExtra("sound_no", 0));

        // While the sound is on, a new selection stops the service and starts it again; position 3
        // becomes sound number 4.
        spinner.setSelection(3);
        assertNotNull(screen.getNextStoppedService());
        assertEquals(4, screen.getNextStartedService().getIntExtra("sound_no", 0));

        sound.setChecked(false);
        assertEquals(BackgroundSoundService.class.getName(), screen.getNextStoppedService().getComponent().getClassName());

        ShadowToast.reset();
        // With the sound off, choosing a sound only shows this toast and starts nothing.
        spinner.setSelection(1);
        assertEquals("Please Enable sound to play the roaring lion.", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getNextStartedService());
        sound.setChecked(true);
        // Turning the sound on uses the current selection, position 1, so sound number 2.
        assertEquals(2, screen.getNextStartedService().getIntExtra("sound_no", 0));
    }

    @Test
    public void serviceLoopsTheChosenSoundAndReleasesItsPlayer() {
        // Gives every source a 1000 ms duration and no preparation delay, so the shadow player can
        // create and start any raw resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // The service's player is private, so the test captures it through the create listener.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        ServiceController<BackgroundSoundService> service = Robolectric.buildService(BackgroundSoundService.class,
                new Intent().putExtra("sound_no", 4)).create().startCommand(0, 1);
        MediaPlayer player = players.get(0);
        ShadowMediaPlayer shadow = Shadow.extract(player);
        assertEquals(R.raw.screaming_rat, shadow.getSourceResId());
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());

        service.destroy();
        // END is the state after release, so destroy released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
    }
}
