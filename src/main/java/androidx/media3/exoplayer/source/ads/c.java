/*
 * Wraps one deferred call in a Runnable so it can be run later. Kind 0 passes the period id and
 * IOException to AdsMediaSource.AdPrepareListener.a. Any other kind passes a V_2 and a Timeline to
 * ServerSideAdInsertionMediaSource.a.
 */
package androidx.media3.exoplayer.source.ads;

import Q0.V_2;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.IOException;

public final class c implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    /**
     * The kind comes last in the argument list. run() casts all three objects to match it, so
     * objects that don't fit the kind throw ClassCastException.
     */
    public c(Object target, Object first, Object second, int kind) {
        this.a = kind;
        this.b = target;
        this.c = first;
        this.d = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.a;
        Object target = this.b;
        switch (kind) {
            case 0:
                AdsMediaSource.AdPrepareListener.a((AdsMediaSource.AdPrepareListener) target, (MediaSource.MediaPeriodId) this.c, (IOException) this.d);
                return;
            default:
                ServerSideAdInsertionMediaSource.a((ServerSideAdInsertionMediaSource) target, (V_2) this.c, (Timeline) this.d);
                return;
        }
    }
}
