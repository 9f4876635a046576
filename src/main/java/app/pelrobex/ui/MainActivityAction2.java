/*
 * Packs a catalog item and its activity into a no-argument Kotlin callback whose mode is fixed at
 * construction. Mode 0 and any unlisted mode start a BackgroundTask on a new thread for the item's
 * source, while modes 1 and 2 store the item as a Title and refresh the activity's lists. Every
 * path returns Unit.INSTANCE, as Function0 callers expect.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Action on a catalog item; the mode selects which one runs.
public final class MainActivityAction2 implements Function0 {
    /**
     * Set once by the constructor and read on every invoke, so one instance always takes the same
     * branch.
     */
    public final int mode;
    public final MainActivity activity;
    public final CatalogItem item;

    public MainActivityAction2(MainActivity activity, CatalogItem item, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                {
                    CatalogItem item = this.item;
                    // A fresh Thread is started on each call, so repeated invocations start
                    // separate tasks; the trailing 1 is passed through unchanged.
                    new Thread(new BackgroundTask(item.sourceId, this.activity, item.name, 1)).start();
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    CatalogItem item = this.item;
                    // The Title is built from the item's id, type, name and poster, with its last
                    // field left null.
                    Title title = new Title(item.id, item.type, item.name, item.poster, null);
                    MainActivity activity = this.activity;
                    SyncStore.saveTitle(activity, title);
                    // Refresh runs after the save so the lists read the stored title.
                    activity.refreshLists();
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    CatalogItem item = this.item;
                    Title title = new Title(item.id, item.type, item.name, item.poster, null);
                    MainActivity activity = this.activity;
                    SyncStore.saveTitle(activity, title);
                    activity.refreshLists();
                    return Unit.INSTANCE;
                }
            default:
                {
                    CatalogItem item = this.item;
                    new Thread(new BackgroundTask(item.sourceId, this.activity, item.name, 1)).start();
                    return Unit.INSTANCE;
                }
        }
    }
}
