/*
 * Defers a call to MainActivity.renderRows as a Runnable. Every argument that call needs is held
 * in a final field captured at construction. Both values of kind lead to the same call, so kind
 * does not change what runs.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RenderTask implements Runnable {
    public final int kind;
    public final HashSet seen;
    public final MainActivity activity;
    public final kotlin.jvm.internal.Ref.IntRef config;
    public final int position;
    public final boolean enabled;
    public final List items;
    public final LinearLayout layout;
    public final Map visited;
    public final Set cache;

    /**
     * The arguments arrive in a different order from the field declarations. The Map becomes
     * visited, the first HashSet becomes seen, and the second HashSet becomes cache.
     */
    public RenderTask(MainActivity mainActivity, LinearLayout linearLayout, int position, kotlin.jvm.internal.Ref.IntRef config, List list, boolean enabled, Map map, HashSet hashSet, HashSet set, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.layout = linearLayout;
        this.position = position;
        this.config = config;
        this.items = list;
        this.enabled = enabled;
        this.visited = map;
        this.seen = hashSet;
        this.cache = set;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // cache is cast back to HashSet for renderRows. The constructor only accepts a
                // HashSet for it, so the cast holds for every instance built here.
                MainActivity.renderRows(this.activity, this.layout, this.position, this.config, this.items, this.enabled, this.visited, this.seen, (HashSet) this.cache);
                return;
            default:
                MainActivity.renderRows(this.activity, this.layout, this.position, this.config, this.items, this.enabled, this.visited, this.seen, (HashSet) this.cache);
                return;
        }
    }
}
