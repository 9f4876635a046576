/*
 * Predicate over DefaultPreloadManager.Status. It delegates to SourcePreloadControl.b for code 0
 * and to SourcePreloadControl.c for every other code. The argument is cast first, so a non-Status
 * object throws.
 */
package androidx.media3.exoplayer.source.preload;

import P0.f_2;

public final class e_2 implements f_2 {
    public final int a;

    public e_2(int i) {
        this.a = i;
    }

    @Override // P0.f_2
    public final boolean apply(Object obj) {
        int i = this.a;
        DefaultPreloadManager.Status status = (DefaultPreloadManager.Status) obj;
        switch (i) {
            case 0:
                return DefaultPreloadManager.SourcePreloadControl.b(status);
            default:
                return DefaultPreloadManager.SourcePreloadControl.c(status);
        }
    }
}
