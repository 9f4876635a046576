/*
 * Supplier that defers a Context-based DefaultPreloadManager.Builder call until get() is called.
 * Code 0 selects d, code 1 selects b and any other code selects e, each given the same stored
 * Context.
 */
package androidx.media3.exoplayer.source.preload;

import P0.j_2;

import android.content.Context;

public final class d_2 implements j_2 {
    public final int a;
    public final Context b;

    public d_2(Context context, int i) {
        this.a = i;
        this.b = context;
    }

    @Override // P0.j_2
    public final Object get() {
        int i = this.a;
        Context context = this.b;
        switch (i) {
            case 0:
                return DefaultPreloadManager.Builder.d(context);
            case 1:
                return DefaultPreloadManager.Builder.b(context);
            default:
                return DefaultPreloadManager.Builder.e(context);
        }
    }
}
