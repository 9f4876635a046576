/*
 * Process-wide count of started activities, kept by ActivityTracker: inBackground is set, with the
 * time, when the last started activity stops, and MainActivity clears it on its return.
 */
package app.pelrobex.ui;

public final class ActivityCounter {
    public static int count;
    public static boolean inBackground;
    public static long lastStoppedTime;
}
