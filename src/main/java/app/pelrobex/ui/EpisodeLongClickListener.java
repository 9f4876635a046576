/*
 * Opens a two-item action menu for one episode tile on long press. The handler receives every
 * reference this listener was built with, so the menu choices act on the same container, progress
 * map, episode list, text views, callbacks and scroller as the tile.
 */
package app.pelrobex.ui;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Long-press on an episode tile opens an action menu to mark the episode watched or
 * unwatched, or to clear its progress.
 */
public final class EpisodeLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final MediaMeta dataSource;
    public final LinearLayout container;
    public final Episode episode;
    public final List episodes;
    /**
     * These callbacks are only passed on to the menu's handler and are never invoked here.
     */
    public final Ref.ObjectRef onClearProgress;
    public final Ref.ObjectRef onMarkWatched;
    public final Ref.IntRef onProgress;
    public final Ref.IntRef onRemove;
    public final HashMap progressMap;
    public final HorizontalScrollView scroller;
    public final TextView subtitleView;
    public final TextView titleView;

    public EpisodeLongClickListener(final MainActivity activity, final Episode episode, final MediaMeta dataSource, final LinearLayout container, final HashMap progressMap, final List episodes, final TextView titleView, final TextView subtitleView, final Ref.IntRef onProgress, final Ref.ObjectRef onMarkWatched, final Ref.ObjectRef onClearProgress, final Ref.IntRef onRemove, final HorizontalScrollView scroller) {
        this.activity = activity;
        this.episode = episode;
        this.dataSource = dataSource;
        this.container = container;
        this.progressMap = progressMap;
        this.episodes = episodes;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.onProgress = onProgress;
        this.onMarkWatched = onMarkWatched;
        this.onClearProgress = onClearProgress;
        this.onRemove = onRemove;
        this.scroller = scroller;
    }

    @Override
    public final boolean onLongClick(final View view) {
        final String id = this.episode.id;
        final MainActivity activity = this.activity;
        // Watched status is read again on each press, so the menu's label and icon match the
        // stored state at that moment.
        final boolean watched = SyncStore.isWatched(activity, id);
        final String prefix = "E";
        final HashMap progressMap = this.progressMap;
        final List episodes = this.episodes;
        final TextView titleView = this.titleView;
        final TextView subtitleView = this.subtitleView;
        final Ref.IntRef onProgress = this.onProgress;
        final Ref.ObjectRef onMarkWatched = this.onMarkWatched;
        final Ref.ObjectRef onClearProgress = this.onClearProgress;
        final Ref.IntRef onRemove = this.onRemove;
        // The menu title is E, the episode number, a middle dot and the name, for example E3 ·
        // Pilot. The label and icon lists are parallel, so the first icon is chosen by the same
        // watched flag as the first label.
        activity.showActionMenu(prefix + this.episode.episode + " \u00b7 " + this.episode.name, CollectionsKt.listOf(new String[] { (watched ? "Mark as Unwatched" : "Mark as Watched"), "Clear Episode Progress" }), -1, CollectionsKt.listOf(new Integer[] { watched ? 2131165305 : 2131165304, 2131165336 }), new ProgressResetHandler(activity, this.episode, this.dataSource, this.container, progressMap, episodes, titleView, subtitleView, onProgress, onMarkWatched, onClearProgress, onRemove, this.scroller));
        // Returning true consumes the long press, so the view does not also fire a normal click.
        return true;
    }
}
