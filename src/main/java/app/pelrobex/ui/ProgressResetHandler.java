/*
 * Carries out the choice from an episode's two-option menu, then redraws the episode section. The
 * constructor only captures the views, list, cache and reference holders that
 * MainActivity.rebuildEpisodes needs. invoke passes them back unchanged, together with the
 * activity and the show. The handler must therefore be built with the objects the section
 * currently uses. Both choices end in the same rebuild, which receives the affected episode's
 * season and number.
 */
package app.pelrobex.ui;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import java.util.HashMap;
import java.util.List;

/**
 * Class: ProgressResetHandler
 *
 * Index-based callback ({@link Function1}) that toggles an episode's watched
 * state or clears its saved progress, depending on the received index,
 * storing the change via {@link SyncStore}.
 *
 * <p>Afterwards it rebuilds the episode area via
 * {@link MainActivity#rebuildEpisodes}, passing the episode's season and
 * episode number.</p>
 */
public final class ProgressResetHandler implements Function1 {

    /**
     * Activity used to perform progress actions and to refresh UI.
     */
    public final MainActivity activity;

    /**
     * Episode the menu belongs to.
     */
    public final Episode episode;

    /**
     * Media the episode belongs to.
     */
    public final MediaMeta show;

    /**
     * Container forwarded to {@link MainActivity#rebuildEpisodes}.
     */
    public final LinearLayout container;

    /**
     * Cache forwarded to {@link MainActivity#rebuildEpisodes}.
     */
    public final HashMap cache;

    /**
     * List forwarded to {@link MainActivity#rebuildEpisodes}.
     */
    public final List items;

    /**
     * Title {@link TextView} forwarded to {@link MainActivity#rebuildEpisodes}.
     */
    public final TextView title;

    /**
     * Subtitle {@link TextView} forwarded to {@link MainActivity#rebuildEpisodes}.
     */
    public final TextView subtitle;

    /**
     * Int reference forwarded to {@link MainActivity#rebuildEpisodes}.
     */
    public final Ref.IntRef refresher;

    /**
     * First object reference forwarded to {@link MainActivity#rebuildEpisodes}.
     */
    public final Ref.ObjectRef firstRefresher;

    /**
     * Second object reference forwarded to {@link MainActivity#rebuildEpisodes}.
     */
    public final Ref.ObjectRef secondRefresher;

    /**
     * Second int reference forwarded to {@link MainActivity#rebuildEpisodes}.
     */
    public final Ref.IntRef footerRefresher;

    /**
     * Scroll container forwarded to {@link MainActivity#rebuildEpisodes}.
     */
    public final HorizontalScrollView scroller;

/**
 * Constructs a callback that performs watched/progress actions and rebuilds
 * the episode area.
 *
 * @param activity owning activity.
 * @param episode episode the menu belongs to.
 * @param show media the episode belongs to.
 * @param container container forwarded to {@link MainActivity#rebuildEpisodes}.
 * @param cache cache forwarded to {@link MainActivity#rebuildEpisodes}.
 * @param items list forwarded to {@link MainActivity#rebuildEpisodes}.
 * @param title title view forwarded to {@link MainActivity#rebuildEpisodes}.
 * @param subtitle subtitle view forwarded to {@link MainActivity#rebuildEpisodes}.
 * @param refresher int reference forwarded to {@link MainActivity#rebuildEpisodes}.
 * @param firstRefresher object reference forwarded to {@link MainActivity#rebuildEpisodes}.
 * @param secondRefresher object reference forwarded to {@link MainActivity#rebuildEpisodes}.
 * @param footerRefresher int reference forwarded to {@link MainActivity#rebuildEpisodes}.
 * @param scroller scroll container forwarded to {@link MainActivity#rebuildEpisodes}.
 */
    public  ProgressResetHandler(
            MainActivity activity,
            Episode episode,
            MediaMeta show,
            LinearLayout container,
            HashMap cache,
            List items,
            TextView title,
            TextView subtitle,
            Ref.IntRef refresher,
            Ref.ObjectRef firstRefresher,
            Ref.ObjectRef secondRefresher,
            Ref.IntRef footerRefresher,
            HorizontalScrollView scroller) {

        // Each field is assigned straight from its argument, with no null checks and no copying.
        // Later changes the caller makes to the list, map or holders are seen by invoke.
        this.activity = activity;
        this.episode = episode;
        this.show = show;

        this.container = container;
        this.cache = cache;
        this.items = items;
        this.title = title;
        this.subtitle = subtitle;

        this.refresher = refresher;
        this.firstRefresher = firstRefresher;
        this.secondRefresher = secondRefresher;

        this.footerRefresher = footerRefresher;

        this.scroller = scroller;
    }

/**
 * Method: invoke
 *
 * <ul>
 *   <li>If the index is {@code 0}, toggles the watched state via
 *       {@link SyncStore#toggleWatched} and refreshes via
 *       {@link MainActivity#refreshContent()}.</li>
 *   <li>Otherwise clears progress via {@link SyncStore#clearPosition},
 *       calls {@link MainActivity#clearResumePoint(String)} and shows
 *       a toast.</li>
 *   <li>Then calls {@link MainActivity#rebuildEpisodes} with the episode's
 *       season and episode number.</li>
 * </ul>
 *
 * @param obj index of the chosen option, as a boxed {@link Integer}.
 * @return {@code Unit.INSTANCE}
 */
    @Override
    public Object invoke(Object obj) {
        // Any index other than 0, including negative or large values, takes the clear-progress
        // path. The index is never checked against the menu size.
        int pick = ((Integer) obj).intValue();
        MainActivity self = this.activity;
        Episode ep = this.episode;
        MediaMeta show = this.show;

        // Index 0 toggles rather than sets, so choosing it on a watched episode marks it
        // unwatched. refreshContent follows immediately.
        if (pick == 0) {
            SyncStore.toggleWatched(self, ep.id);
            self.refreshContent();
        } else {
            // Clearing touches two stores: the position keyed by the episode's id, and the resume
            // point keyed by the show's id.
            SyncStore.clearPosition(self, ep.id);
            self.clearResumePoint(show.id);
            self.showToast("Progress cleared");
        }

        // The season is read as an int and the episode number as an Integer, matching the last two
        // parameters of rebuildEpisodes. Both come from the episode whose option was chosen.
        int keepSeason = ep.season;
        Integer keepEpisode = ep.episode;

        Ref.IntRef footer = this.footerRefresher;

        // The argument order differs from the constructor's. The activity and the show sit between
        // the list and the title view, and season and episode come last. Swapping two arguments of
        // the same type, such as firstRefresher and secondRefresher, still compiles but passes the
        // wrong object.
        MainActivity.rebuildEpisodes(
                this.container,
                this.cache,
                this.items,
                self,
                show,
                this.title,
                this.subtitle,
                this.refresher,
                this.firstRefresher,
                this.secondRefresher,
                footer,
                this.scroller,
                keepSeason,
                keepEpisode
        );
        // The rebuild runs on both paths, and only after the store update and its follow-up calls.
        return Unit.INSTANCE;
    }
}
