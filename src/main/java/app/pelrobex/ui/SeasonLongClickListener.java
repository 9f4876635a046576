/*
 * Handles long presses on a season tab by opening a menu that marks the whole season watched or
 * unwatched. The season's episodes are the series videos with a matching season number and the
 * available flag set. The watched state comes from SyncStore. The menu label and the flag handed
 * to SeasonWatchToggle both depend on whether every one of those episodes is already watched. The
 * two modes differ only in the mode number passed on to SeasonWatchToggle.
 */
package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Ref;
import kotlin.collections.CollectionsKt;

public final class SeasonLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    /**
     * Passed unchanged to SeasonWatchToggle as its mode. Here it only picks which switch branch
     * runs, and both branches are otherwise identical.
     */
    public final int mode;
    /**
     * Not read here. It is shared with the toggle so that both work on the same selection cell.
     */
    public final Ref.ObjectRef selectionCell;
    public final int seasonNumber;
    public final MediaMeta series;

    public SeasonLongClickListener(MediaMeta mediaMeta, MainActivity mainActivity, int i, Ref.ObjectRef objectRef, int i9) {
        this.mode = i9;
        this.series = mediaMeta;
        this.activity = mainActivity;
        this.seasonNumber = i;
        this.selectionCell = objectRef;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Ends up true only if the season is fully watched. It also serves as the "currently
        // watched" flag given to the toggle.
        boolean z = false;
        // Default action, used when at least one episode is unwatched or the season has none.
        String str = "Mark season Watched";
        int i = this.seasonNumber;
        MainActivity mainActivity = this.activity;
        MediaMeta mediaMeta = this.series;
        switch (this.mode) {
            case 0:
                Iterable iterable = mediaMeta.videos;
                // Holds, in their original order, only the episodes of this season that are marked
                // available. Unavailable episodes are neither checked nor toggled.
                ArrayList list = new ArrayList();
                for (Object item : iterable) {
                    Episode episode = (Episode) item;
                    if (episode.season == i && episode.available) {
                        list.add(item);
                    }
                }
                // The season counts as watched only when every listed episode is watched
                if (!list.isEmpty()) {
                    // The scan stops at the first unwatched episode and leaves z false. It reaches
                    // z = true only when the iterator runs out. For example, with three episodes
                    // where the second is unwatched, the loop breaks on the second and the label
                    // stays "Mark season Watched".
                    Iterator it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            z = true;
                            break;
                        }
                        Episode current = (Episode) it.next();
                        SyncStore syncStore = SyncStore.INSTANCE;
                        if (!SyncStore.isWatched(mainActivity, current.id)) {
                            break;
                        }
                    }
                }
                if (z) {
                    str = "Mark season Unwatched";
                }
                // The title counts only available episodes, for example "Season 2 · 5 episodes".
                // The toggle receives the same filtered list, so the menu acts on exactly the
                // episodes it counted.
                mainActivity.showMenu("Season " + i + " · " + list.size() + " episodes", CollectionsKt.listOf(str), -1, null, new SeasonWatchToggle(list, mainActivity, this.selectionCell, z, i, 0));
                return true;
            default:
                Iterable iterable2 = mediaMeta.videos;
                ArrayList list2 = new ArrayList();
                for (Object item : iterable2) {
                    Episode episode = (Episode) item;
                    if (episode.season == i && episode.available) {
                        list2.add(item);
                    }
                }
                if (!list2.isEmpty()) {
                    Iterator it2 = list2.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            z = true;
                            break;
                        }
                        Episode current = (Episode) it2.next();
                        SyncStore syncStore = SyncStore.INSTANCE;
                        if (!SyncStore.isWatched(mainActivity, current.id)) {
                            break;
                        }
                    }
                }
                if (z) {
                    str = "Mark season Unwatched";
                }
                mainActivity.showMenu("Season " + i + " · " + list2.size() + " episodes", CollectionsKt.listOf(str), -1, null, new SeasonWatchToggle(list2, mainActivity, this.selectionCell, z, i, 1));
                return true;
        }
    }
}
