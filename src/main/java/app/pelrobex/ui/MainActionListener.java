/*
 * Turns clicks in the main screen into actions, chosen by mode; target and payload are untyped and
 * each mode casts them to the types it expects. Item clicks are forwarded to grid and list
 * callbacks, episode clicks to a panel callback, and the rest call MainActivity methods. The
 * profile switch resets and reloads most of MainActivity's state in a fixed order.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.json.JSONObject;

public final class MainActionListener implements View.OnClickListener {
    /**
     * Its meaning depends on mode; a mismatched type fails with a ClassCastException only when
     * clicked.
     */
    public final Object payload;
    public final Object target;
    public final int mode;

    public MainActionListener(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Empty cells have no item and ignore clicks; otherwise the title and its cell
                // index go to the grid's item handler.
                TitleCell cell = (TitleCell) this.target;
                Title title = cell.item;
                if (title != null) {
                    ((GridRowView) this.payload).onItemClick.invoke(title, cell.index);
                    return;
                }
                return;
            }
            case 1: {
                EpisodeInfo ep = (EpisodeInfo) this.target;
                // Episodes that have not aired ignore clicks.
                if (ep.aired) {
                    ((Function1) ((PanelState) this.payload).callback).invoke(ep);
                    return;
                }
                return;
            }
            case 2: {
                TitleCell cell = (TitleCell) this.target;
                Title title = cell.item;
                if (title != null) {
                    ((TitleListView) this.payload).onItemLongPress.handle(title, cell.index);
                    return;
                }
                return;
            }
            case 3: {
                // Clears the row and renders it again from position 0.
                LinearLayout row = (LinearLayout) this.target;
                row.removeAllViews();
                ((MainActivity) this.payload).renderRow(row, 0);
                return;
            }
            case 4: {
                Profile profile = (Profile) this.payload;
                // Switches the stored profile first, then clears per-profile state: paging,
                // pending items and both caches, so nothing from the old profile is shown.
                SyncStore.switchProfile((MainActivity) this.target, profile.id);
                ((MainActivity) this.target).resetState();
                ((MainActivity) this.target).refreshUi();
                ((MainActivity) this.target).loading = true;
                // Records that a profile was picked and saves its id and pick time in "ckprof",
                // where later runs can read them.
                MainActivity.profileSelected = true;
                ((MainActivity) this.target).getSharedPreferences("ckprof", 0).edit().putString("lastPid", profile.id).putLong("pickedAt", System.currentTimeMillis()).apply();
                ((MainActivity) this.target).pageIndex = 0;
                ((MainActivity) this.target).scrollOffset = 0;
                ((MainActivity) this.target).selectedIndex = -1;
                ((MainActivity) this.target).pendingItems.clear();
                ((MainActivity) this.target).profileChanged = true;
                ((MainActivity) this.target).cache.clear();
                ((MainActivity) this.target).rowCache.clear();
                // The coroutine starts before the landing tab opens and runs on the activity's
                // scope, so the tab may open before it finishes.
                BuildersKt.launch(((MainActivity) this.target).scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResolveBaseUrlCoroutine((MainActivity) this.target, null));
                ((MainActivity) this.target).openTab(SyncStore.getLandingTab(((MainActivity) this.target)));
                return;
            }
            case 5: {
                JSONObject channel = (JSONObject) this.payload;
                ((MainActivity) this.target).playChannel(channel.optString("chid"), channel.optString("ch"), channel.optString("logo"), channel.optString("t"), true);
                return;
            }
            case 6: {
                PersonHit p = (PersonHit) this.payload;
                ((MainActivity) this.target).openPerson(p.name);
                return;
            }
            case 7: {
                ((MainActivity) this.target).openBanner((BannerData) this.payload);
                return;
            }
            default: {
                // Here target supplies the profile list and payload receives the actions: no
                // profiles shows the empty state, otherwise loading ends and content refreshes.
                if (SyncStore.loadProfiles((MainActivity) this.target).isEmpty()) {
                    ((MainActivity) this.payload).showEmptyState(true);
                    return;
                } else {
                    ((MainActivity) this.payload).loading = false;
                    ((MainActivity) this.payload).refreshContent();
                    return;
                }
            }
        }
    }
}
