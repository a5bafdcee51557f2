/*
 * Checks the start screen: the launcher intent, the sound button, the overlay switch's service
 * requests and its response to events, and the stored mouse speed. The last test reuses
 * OverlayTest's helpers to start the overlay service.
 */
package imaginary.mouseonscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.Switch;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import imaginary.mouseonscreen.activity.MainActivity;
import imaginary.mouseonscreen.activity.mouseSoundActivity;
import imaginary.mouseonscreen.event.OverlayServiceEvent;
import imaginary.mouseonscreen.service.DesignOverlayService;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void launcherOpensTheStartScreenWhoseButtonOpensTheSoundScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher entry from the manifest, so this also checks that MainActivity is
        // the launch target.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        activity.findViewById(R.id.btn_sound).performClick();
        assertEquals(mouseSoundActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overlaySwitchStartsAndStopsTheServiceAndFollowsItsState() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Switch overlay = activity.findViewById(R.id.switch_overlay);

        overlay.setChecked(true);
        assertEquals(DesignOverlayService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        overlay.setChecked(false);
        assertEquals(DesignOverlayService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());

        // Posting false must uncheck a checked switch, the same path DesignOverlayService's state
        // changes take.
        overlay.setChecked(true);
        EventBus.getDefault().post(new OverlayServiceEvent(false));
        assertFalse(overlay.isChecked());
    }

    @Test
    public void storedSpeedSetsTheNextOverlaysFrameTime() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SeekBar speed = activity.findViewById(R.id.seekbar_speed);
        // Each Robolectric test starts with empty preferences, so the default 80 applies.
        assertEquals(80, speed.getProgress());

        // setProgress calls the listener, which stores the value; reading the preferences right
        // away sees it.
        speed.setProgress(120);
        assertEquals(120, activity.getSharedPreferences("pref_speed", Context.MODE_PRIVATE).getInt("mouse_speed", 0));
        ServiceController<DesignOverlayService> service = OverlayTest.createOverlay();
        // After 120 is stored, the next overlay's first frame is asserted to last 80 ms, against
        // 120 with nothing stored in OverlayTest.
        assertEquals(80, OverlayTest.frames(R.id.design_mouse).getDuration(0));
        service.destroy();
    }
}
