/*
 * Carries one boolean, fixed at construction, telling whether the overlay service is running.
 */
package imaginary.mouseonscreen.event;

public class OverlayServiceEvent {
    public final boolean isRunning;

    public OverlayServiceEvent(boolean isRunning){
        this.isRunning = isRunning;
    }
}
