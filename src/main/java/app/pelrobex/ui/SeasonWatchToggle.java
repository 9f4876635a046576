/*
 * Handles a choice from a season dialog. Picking option 0 writes the new watched state for every
 * episode in the list, refreshes the activity's lists, repaints the chips and shows a toast naming
 * the season. Both modes do exactly the same, and any other option leaves everything untouched.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import format.Strings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

// Marks every episode of a season watched or unwatched when option 0 is chosen.
public final class SeasonWatchToggle implements Function1 {
	public final int mode;
	public final List episodes;
	public final MainActivity activity;
	public final Ref.ObjectRef repaintChips;
	/**
	 * The state of the season when the dialog opened; each episode is set to the opposite, so a
	 * fully watched season is cleared and any other season is marked watched.
	 */
	public final boolean allWatched;
	public final int season;

	public SeasonWatchToggle(ArrayList episodes, MainActivity activity, Ref.ObjectRef repaintChips, boolean allWatched, int season, int mode) {
		this.mode = mode;
		this.episodes = episodes;
		this.activity = activity;
		this.repaintChips = repaintChips;
		this.allWatched = allWatched;
		this.season = season;
	}

	@Override
	public final Object invoke(Object o) {
		int which = (Integer) o;
		switch (this.mode) {
			case 0:
				// An empty episode list still refreshes, repaints and shows the toast.
				if (which == 0) {
					Iterator iterator = this.episodes.iterator();
					while (iterator.hasNext()) {
						Episode episode = (Episode) iterator.next();
						SyncStore.setWatchedLocal(this.activity, episode.id, !this.allWatched);
					}
					this.activity.refreshLists();
					((Function0) this.repaintChips.element).invoke();
					this.activity.toast(this.allWatched ? Strings.join("\u21a9\ufe0f Season ", " unwatched", this.season)
							: Strings.join("\u2713 Season ", " watched", this.season));
				}
				return Unit.INSTANCE;
			default:
				if (which == 0) {
					Iterator iterator = this.episodes.iterator();
					while (iterator.hasNext()) {
						Episode episode = (Episode) iterator.next();
						SyncStore.setWatchedLocal(this.activity, episode.id, !this.allWatched);
					}
					this.activity.refreshLists();
					((Function0) this.repaintChips.element).invoke();
					this.activity.toast(this.allWatched ? Strings.join("\u21a9\ufe0f Season ", " unwatched", this.season)
							: Strings.join("\u2713 Season ", " watched", this.season));
				}
				return Unit.INSTANCE;
		}
	}
}
