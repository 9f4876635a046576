/*
 * Runnable that carries a target, a value and a time for a later run, with variant choosing the
 * action. Variant 0 calls PlayerActivity.startPlayback with the value as a String, the time and
 * the activity's playlist. The other variant passes all three to
 * VideoRendererEventListener.EventDispatcher.j.
 */
package app.pelrobex.ui;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

import app.pelrobex.PlayerActivity;

import java.util.List;

public final class DeferredPlayerTask implements Runnable {
    public final int variant;
    public final Object target;
    public final Object value;
    public final long time;

    public DeferredPlayerTask(Object obj, Object obj2, long j, int i) {
        this.variant = i;
        this.target = obj;
        this.value = obj2;
        this.time = j;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0:
                {
                    PlayerActivity playerActivity = (PlayerActivity) this.target;
                    // Skipped once the activity is finishing, so a delayed start cannot begin
                    // playback on a closing screen.
                    if (!playerActivity.isFinishing()) {
                        List list = playerActivity.playlist;
                        // The playlist is read when the task runs, not when it was created.
                        playerActivity.startPlayback((String) this.value, this.time, list);
                    }
                    return;
                }
            default:
                {
                    ((VideoRendererEventListener.EventDispatcher) this.target).renderedFirstFrame(this.value);
                    return;
                }
        }
    }
}
