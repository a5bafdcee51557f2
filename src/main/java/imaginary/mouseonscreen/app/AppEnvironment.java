package imaginary.mouseonscreen.app;

import org.greenrobot.eventbus.EventBus;

import imaginary.mouseonscreen.event.OverlayServiceEvent;

/**
 * App-wide state. Keeps whether the overlay service runs and posts an OverlayServiceEvent on the
 * default EventBus each time it is set.
 */
public enum AppEnvironment {
    INSTANCE;

    private boolean overlayServiceRunning;

    public boolean isOverlayServiceRunning() {
        return overlayServiceRunning;
    }

    public void setOverlayServiceRunning(boolean isRunning) {
        overlayServiceRunning = isRunning;
        EventBus.getDefault().post(new OverlayServiceEvent(isRunning));
    }
}
