/*
 * Click on one season chip of a details page: shows that season through MainActivity.showSeason
 * with the holders the chip row shares (selected season, episode list, tab rebuild, episode grid
 * and list), the same call BoardRefreshAction makes for the selected season.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.leanback.widget.HorizontalGridView;

import app.pelrobex.MainActivity;
import kotlin.jvm.internal.Ref;

public final class ChipClickListener implements View.OnClickListener {
    public final int season;
    public final HorizontalGridView chips;
    public final Ref.IntRef selectedSeason;
    /** Holds the function that rebuilds the chip row (SeasonTabsBuilder). */
    public final Ref.ObjectRef tabsRef;
    /** Holds the episode list the adapter reads. */
    public final Ref.ObjectRef episodesRef;
    public final Episode episode;
    public final EpisodeAdapter adapter;
    public final MediaMeta meta;
    public final LinearLayout episodeList;
    public final MainActivity activity;
    public final boolean focusFirst;

    public ChipClickListener(int season, HorizontalGridView chips, Ref.IntRef selectedSeason, Ref.ObjectRef tabsRef, Ref.ObjectRef episodesRef, Episode episode, EpisodeAdapter adapter, MediaMeta meta, LinearLayout episodeList, MainActivity activity, boolean focusFirst) {
        this.season = season;
        this.chips = chips;
        this.selectedSeason = selectedSeason;
        this.tabsRef = tabsRef;
        this.episodesRef = episodesRef;
        this.episode = episode;
        this.adapter = adapter;
        this.meta = meta;
        this.episodeList = episodeList;
        this.activity = activity;
        this.focusFirst = focusFirst;
    }

    @Override
    public final void onClick(View view) {
        // Argument order as DetailsPageBuilder and BoardRefreshAction pass it: season, grid,
        // selection, episodes, tab rebuild, resume episode, adapter, show, list, activity, flag.
        MainActivity.showSeason(this.season, this.chips, this.selectedSeason, this.episodesRef, this.tabsRef, this.episode, this.adapter, this.meta, this.episodeList, this.activity, this.focusFirst);
    }
}
