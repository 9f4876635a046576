/*
 * Supplier for DefaultPreloadManager.Builder that holds one object until get() is called. get()
 * then passes that object to one of four Builder helpers, chosen by the code a.
 */
package androidx.media3.exoplayer.source.preload;

import P0.j_2;

import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

public final class c implements j_2 {
    public final int a;
    public final Object b;

    public c(int i, Object obj) {
        this.a = i;
        this.b = obj;
    }

    @Override // P0.j_2
    public final Object get() {
        int i = this.a;
        Object obj = this.b;
        // Codes 0, 1 and 2 treat the object as a LoadControl, RenderersFactory and BandwidthMeter.
        // Any other code treats it as a MediaSource.Factory, so a mismatched object fails the
        // cast.
        switch (i) {
            case 0:
                return DefaultPreloadManager.Builder.f((LoadControl) obj);
            case 1:
                return DefaultPreloadManager.Builder.g((RenderersFactory) obj);
            case 2:
                return DefaultPreloadManager.Builder.a((BandwidthMeter) obj);
            default:
                return DefaultPreloadManager.Builder.c((MediaSource.Factory) obj);
        }
    }
}
