/*
 * Checks DesignOverlayService on its own. Creating it must add one system-overlay window holding
 * three frame animations and post a running event; destroying it must remove the window and post a
 * stopped event. The static helpers are shared with StartScreenTest.
 */
package imaginary.mouseonscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import imaginary.mouseonscreen.event.OverlayServiceEvent;
import imaginary.mouseonscreen.service.DesignOverlayService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /**
     * Records each isRunning value posted while this test is registered on the default EventBus.
     */
    private final List<Boolean> events = new ArrayList<>();

    @Subscribe
    public void onOverlayServiceEvent(OverlayServiceEvent event) {
        events.add(event.isRunning);
    }

    /** Creates the service with the Choreographer paused, as the mice's animations never end. */
    static ServiceController<DesignOverlayService> createOverlay() {
        // The mouse animations repeat without end, so with the Choreographer running, idling the
        // looper would never finish.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildService(DesignOverlayService.class).create();
    }

    static List<View> overlayWindows() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager lists the windows added and not yet removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /** The overlay is the newest window: a screen under test has one of its own. */
    static AnimationDrawable frames(int mouseId) {
        List<View> windows = overlayWindows();
        // Takes the last window because a test that launched an activity also has that activity's
        // window in the list.
        return (AnimationDrawable) ((ImageView) windows.get(windows.size() - 1).findViewById(mouseId)).getDrawable();
    }

    @Test
    public void serviceShowsThreeAnimatedMiceAndReportsItsStateUntilDestroyed() {
        EventBus.getDefault().register(this);
        ServiceController<DesignOverlayService> service = createOverlay();

        // No activity was launched here, so the overlay is the only window.
        assertEquals(1, overlayWindows().size());
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                ((WindowManager.LayoutParams) overlayWindows().get(0).getLayoutParams()).type);
        assertEquals(40, frames(R.id.design_mouse).getNumberOfFrames());
        assertEquals(40, frames(R.id.design_mouse_top_right).getNumberOfFrames());
        assertEquals(106, frames(R.id.funny_mouse_bottom).getNumberOfFrames());
        // With no stored speed the first frame lasts 120 ms; StartScreenTest checks the value
        // after a speed is stored.
        assertEquals(120, frames(R.id.design_mouse).getDuration(0));
        // Creating the service posts exactly one event, with true.
        assertEquals(Arrays.asList(true), events);

        // Destroy must both remove the window and post false after the earlier true.
        service.destroy();
        assertTrue(overlayWindows().isEmpty());
        assertEquals(Arrays.asList(true, false), events);
        EventBus.getDefault().unregister(this);
    }
}
