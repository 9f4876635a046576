/*
 * Ranks titles by the later of two timestamps: the saved one, and either the activity's recent one
 * or, when that is absent, a fallback map entry. compare swaps its arguments when it passes the
 * two values on, which gives newest first.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

// Orders titles by their latest known timestamp, newest first.
public final class ResumePositionComparator implements Comparator {
	public final Map savedPositions;
	public final MainActivity activity;
	public final Map fallbackPositions;

	public ResumePositionComparator(HashMap savedPositions, MainActivity mainActivity, Map fallbackPositions) {
		this.savedPositions = savedPositions;
		this.activity = mainActivity;
		this.fallbackPositions = fallbackPositions;
	}

	@Override
	public final int compare(Object var1, Object var2) {
		Title second = (Title) var2;
		Long saved = (Long) this.savedPositions.get(second.titleId);
		// A missing entry counts as 0, so titles with no data sort after all others.
		long secondSaved = saved != null ? saved.longValue() : 0L;
		String secondId = second.titleId;
		// recentTimestamps is read live from the activity, so changes made to it between compares
		// affect the order.
		Long recent = (Long) this.activity.recentTimestamps.get(secondId);
		long secondRecent;
		if (recent != null) {
			secondRecent = recent;
		} else {
			Long fallback = (Long) this.fallbackPositions.get(secondId);
			secondRecent = fallback != null ? fallback.longValue() : 0L;
		}
		// For example, saved 100 and recent 300 give 300, while saved 200 with no recent entry and
		// fallback 50 give 200, so the title at 300 comes first.
		Long secondLatest = Math.max(secondSaved, secondRecent);

		Title first = (Title) var1;
		Long firstSavedValue = (Long) this.savedPositions.get(first.titleId);
		long firstSaved = firstSavedValue != null ? firstSavedValue.longValue() : 0L;
		String firstId = first.titleId;
		Long firstRecentValue = (Long) this.activity.recentTimestamps.get(firstId);
		long firstRecent = 0L;
		if (firstRecentValue != null) {
			firstRecent = firstRecentValue;
		} else {
			Long fallback = (Long) this.fallbackPositions.get(firstId);
			if (fallback != null) {
				firstRecent = fallback;
			}
		}
		return ComparisonsKt.compareValues(secondLatest, Math.max(firstSaved, firstRecent));
	}
}
