/*
 * Feeds the player's dropped-frame reports into MultiviewActivity by adding each count straight to
 * the activity's public zapCount field; the listener keeps no state of its own beyond that
 * activity reference.
 */
package app.pelrobex.ui;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import app.pelrobex.MultiviewActivity;

/**
 * Adds the video frames the player reports as dropped to the activity's counter.
 * All other callbacks keep the listener's default behaviour.
 */
public final class MultiviewAnalyticsListener implements AnalyticsListener {
    public final MultiviewActivity activity;

    public MultiviewAnalyticsListener(final MultiviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDroppedVideoFrames(final EventTime eventTime, final int droppedFrames, final long elapsedMs) {
        this.activity.zapCount += droppedFrames;
    }
}
