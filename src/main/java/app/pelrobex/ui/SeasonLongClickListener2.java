/*
 * Toggles the watched state of every aired episode of one season when its control is long-pressed
 * in the player. It keeps only the activity's episodes that match the season and are aired, and
 * builds one key per episode from the playback source id, the season and the episode number. Each
 * key is checked against SyncStore: if all are watched, every key is set unwatched, otherwise
 * every key is set watched. A message reporting the outcome is then shown.
 */
package app.pelrobex.ui;

import kotlin.collections.CollectionsKt;
import android.view.View;

import app.pelrobex.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class SeasonLongClickListener2 implements View.OnLongClickListener {
    public final PlayerActivity activity;
    public final int season;

    public SeasonLongClickListener2(PlayerActivity playerActivity, int season) {
        this.activity = playerActivity;
        this.season = season;
    }

    @Override
    public final boolean onLongClick(View it) {
        PlayerActivity activity = this.activity;
        int season = this.season;
        PlaybackSource playbackSource = activity.playbackSource;
        // Without a playback source there is no id to build keys from, so the long press is not
        // consumed.
        if (playbackSource == null) {
            return false;
        }
        Iterable list = activity.episodes;
        ArrayList airedEpisodes = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            EpisodeInfo episodeInfo = (EpisodeInfo) next;
            if (episodeInfo.season == season && episodeInfo.aired) {
                airedEpisodes.add(next);
            }
        }
        ArrayList<String> keys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(airedEpisodes, 10));
        Iterator episodeIterator = airedEpisodes.iterator();
        while (episodeIterator.hasNext()) {
            EpisodeInfo episodeInfo2 = (EpisodeInfo) episodeIterator.next();
            // Keys take the form id:season:episode; for example source id abc, season 2 and
            // episode 5 give abc:2:5.
            String key = playbackSource.id + ":" + season + ":" + episodeInfo2.episode;
            keys.add(key);
        }
        // When every aired episode of the season is already watched, the long click marks them unwatched
        boolean allWatched = false;
        // An empty key list leaves allWatched false, so the loop below sets nothing and the
        // watched message reports 0 episodes.
        if (!keys.isEmpty()) {
            allWatched = true;
            for (String key : keys) {
                if (!SyncStore.isWatched(activity, key)) {
                    allWatched = false;
                    break;
                }
            }
        }
        for (String key : keys) {
            SyncStore.setWatchedLocal(activity, key, !allWatched);
        }
        String message;
        message = allWatched ? "\u21a9\ufe0f Season " + season + " unwatched" : "\u2713 Season " + season + " watched (" + keys.size() + " episodes)";
        activity.showMessage(message);
        return true;
    }
}
