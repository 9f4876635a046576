/*
 * Handles a click on an episode row. If the listener was built with watched set, it opens the
 * episode through the activity. Otherwise it toggles the episode's watched state in SyncStore,
 * refreshes the activity's watched state and runs the callback held in chipRepaint. Mode 0 and
 * every other mode carry out the same steps.
 */
package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class EpisodeClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Captured when the listener is built and never re-read, so the click takes the branch chosen
     * then even if the episode's state has changed since.
     */
    public final boolean watched;
    public final MainActivity activity;
    public final MediaMeta episodeTag;
    public final Episode episode;
    /**
     * A holder whose value is read at click time, so it can be filled after this listener is
     * created. If it is still null on a toggle click, Intrinsics.throwUninitializedPropertyAccessException is called and then a
     * NullPointerException is thrown.
     */
    public final Ref.ObjectRef chipRepaint;

    public EpisodeClickListener(boolean watched, MainActivity activity, MediaMeta episodeTag, Episode episode, Ref.ObjectRef chipRepaint, int mode) {
        this.mode = mode;
        this.watched = watched;
        this.activity = activity;
        this.episodeTag = episodeTag;
        this.episode = episode;
        this.chipRepaint = chipRepaint;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                boolean z = this.watched;
                MainActivity mainActivity = this.activity;
                Episode episode = this.episode;
                if (z) {
                    mainActivity.openEpisode(this.episodeTag, episode);
                    return;
                }
                SyncStore syncStore = SyncStore.INSTANCE;
                // The toggle happens before the refresh so the refresh sees the new state, and the
                // chips are repainted last.
                SyncStore.toggleWatched(mainActivity, episode.id);
                mainActivity.refreshWatchedState();
                Object value = this.chipRepaint.element;
                if (value == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repaintChips");
                    throw null;
                }
                ((Function0) value).invoke();
                return;
            }
            default: {
                boolean z2 = this.watched;
                MainActivity mainActivity2 = this.activity;
                Episode episode2 = this.episode;
                if (z2) {
                    mainActivity2.openEpisode(this.episodeTag, episode2);
                    return;
                }
                SyncStore syncStore2 = SyncStore.INSTANCE;
                SyncStore.toggleWatched(mainActivity2, episode2.id);
                mainActivity2.refreshWatchedState();
                Object value2 = this.chipRepaint.element;
                if (value2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repaintChips");
                    throw null;
                }
                ((Function0) value2).invoke();
                return;
            }
        }
    }
}
