/*
 * Runnable for the player screen with two jobs. Mode 0 moves focus to the episode row matching the
 * stream context. Other modes start a PlayerDataCoroutine for that context, but only if it is
 * still the current one and no seek is pending. Mode 0 counts rows over a filtered copy of
 * episodes, so its index matches the screen only when the episode list shows the selected season's
 * episodes in that same order.
 */
package app.pelrobex.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrobex.PlayerActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class: PlayerRunnable
 *
 * {@link Runnable} that performs actions on {@link PlayerActivity} depending
 * on the selected {@code mode}.
 *
 * <ul>
 *   <li>{@code 0}: focuses the episode row matching {@link #target}'s season
 *       and episode, or the episode list if there is no such row.</li>
 *   <li>other: if the activity still uses {@link #target} and
 *       {@link PlayerActivity#pendingSeekMs} is negative, launches a
 *       {@link PlayerDataCoroutine}.</li>
 * </ul>
 */
public final class PlayerRunnable implements Runnable {

    /**
     * Selects which logic is executed when {@link #run()} is called.
     */
    public final int mode;

    /**
     * Activity whose state and UI are used.
     */
    public final PlayerActivity activity;

    /**
     * Stream context this task was created for.
     */
    public final StreamCtx target;

    /**
     * Constructs a new runnable.
     *
     * @param activity activity that owns the UI state and coroutine scope.
     * @param target stream context this task was created for.
     * @param mode selector indicating which operation is executed.
     */
    public PlayerRunnable(PlayerActivity activity, StreamCtx target, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
    }

    /**
     * Executes the configured operation.
     *
     * <p>Mode {@code 0} keeps the entries of {@link PlayerActivity#episodes}
     * whose season equals {@link PlayerActivity#selectedSeason} (none if that
     * is null), finds the index of the first entry matching {@link #target}'s
     * season and episode and requests focus on that row's view, falling back
     * to the episode list itself.</p>
     *
     * <p>Other modes launch a {@link PlayerDataCoroutine} in
     * {@link PlayerActivity#scope} if {@link PlayerActivity#streamCtx} is
     * still {@link #target} and {@link PlayerActivity#pendingSeekMs} is
     * negative.</p>
     */
    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                PlayerActivity self = this.activity;

                // Entries of the selected season
                Iterable seasonScoped = self.episodes;

                ArrayList scopedList = new ArrayList();
                for (Object cur : seasonScoped) {
                    EpisodeInfo epi = (EpisodeInfo) cur;

                    int seasonLocal = epi.season;
                    Integer selSeason = self.selectedSeason;

                    // When selectedSeason is null, every entry is skipped, the filtered list stays
                    // empty, and the search below ends at -1.
                    if (selSeason == null || seasonLocal != selSeason.intValue()) {
                        continue;
                    }
                    scopedList.add(cur);
                }

                // Index of the entry matching the target season and episode, or -1
                int targetRow = 0;
                Iterator scIt = scopedList.iterator();
                while (true) {
                    if (!scIt.hasNext()) {
                        // -1 marks "no match". This includes a target whose season or episode is
                        // null.
                        targetRow = -1;
                        break;
                    }
                    EpisodeInfo epiScoped = (EpisodeInfo) scIt.next();
                    int s2 = epiScoped.season;

                    Integer targetSeason = this.target.season;
                    // The season is checked again even though the filter kept only the selected
                    // season, so a target from another season never matches.
                    if (targetSeason != null && s2 == targetSeason.intValue()) {
                        Integer targetEp = this.target.episode;
                        if (targetEp != null && epiScoped.episode == targetEp.intValue()) {
                            break;
                        }
                    }

                    targetRow++;
                }

                RecyclerView.ViewHolder hit;
                if (targetRow >= 0) {
                    RecyclerView rv = self.episodeRecycler;
                    // A null episodeRecycler ends in throw null after the Intrinsics.throwUninitializedPropertyAccessException call, which
                    // raises a NullPointerException. The fallback lookup below does the same.
                    if (rv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("episodeRecycler");
                        throw null;
                    }
                    hit = rv.findViewHolderForAdapterPosition(targetRow);
                } else {
                    hit = null;
                }

                View toFocus;
                // If there is no holder for the row, because nothing matched or findViewHolderForAdapterPosition returned null,
                // focus goes to the whole list. Focus therefore always lands in the episode area.
                if (hit == null || (toFocus = hit.itemView) == null) {
                    toFocus = self.episodeRecycler;
                    if (toFocus == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("episodeRecycler");
                        throw null;
                    }
                }

                toFocus.requestFocus();
                return;
            }
            default: {
                PlayerActivity self = this.activity;
                StreamCtx cur = self.streamCtx;

                // The contexts are compared by identity. If streamCtx has since been replaced,
                // even by an equal object, the launch is skipped and a late run does nothing.
                if (cur == this.target) {
                    // A pendingSeekMs of 0 or more also skips the launch. Only values below 0
                    // allow it.
                    if (self.pendingSeekMs < 0L) {
                        PlayerDataCoroutine work = new PlayerDataCoroutine(self, this.target, null);
                        BuildersKt.launch(self.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, work);
                    }
                }
                return;
            }
        }
    }
}
