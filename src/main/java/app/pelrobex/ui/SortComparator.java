/*
 * A single Comparator whose constructor argument picks both the element type and the key. The keys
 * are popularity or "slot" of JSONObjects, episode name or timestamp of MediaItem2, episode number
 * of Episode, lowercased title of Title, the "s" long of a JSONObject held in kotlin.Pair, and rank of
 * RankedTrack. Each pair of keys goes to ComparisonsKt.compareValues. The elements must match the mode, or the cast
 * throws ClassCastException.
 */
package app.pelrobex.ui;

import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int i) {
        this.mode = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                // A missing or non-numeric "popularity" counts as 0.0. Cases 0, 1, 3, 6 and 8 pass
                // the second element's key first; all other cases pass the first element's key
                // first.
                return ComparisonsKt.compareValues(((JSONObject) obj2).optDouble("popularity", 0.0d), ((JSONObject) obj).optDouble("popularity", 0.0d));
            case 1:
                return ComparisonsKt.compareValues(((JSONObject) obj2).optDouble("popularity", 0.0d), ((JSONObject) obj).optDouble("popularity", 0.0d));
            case 2:
                return ComparisonsKt.compareValues(((MediaItem2) obj).episodeName, ((MediaItem2) obj2).episodeName);
            case 3:
                return ComparisonsKt.compareValues(((MediaItem2) obj2).timestamp, ((MediaItem2) obj).timestamp);
            case 4:
                return ComparisonsKt.compareValues(((Episode) obj).episode, ((Episode) obj2).episode);
            case 5:
                // Locale.ROOT makes lowercasing independent of the device locale, so rules such as
                // the Turkish dotted and dotless i never change the keys.
                String lowerCase = ((Title) obj).title.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                String lowerCase2 = ((Title) obj2).title.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase, lowerCase2);
            case 6:
                String lowerCase3 = ((Title) obj2).title.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase3, "toLowerCase(...)");
                String lowerCase4 = ((Title) obj).title.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase4, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase3, lowerCase4);
            case 7:
                String lowerCase5 = ((Title) obj).title.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase5, "toLowerCase(...)");
                String lowerCase6 = ((Title) obj2).title.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase6, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase5, lowerCase6);
            case 8:
                String lowerCase7 = ((Title) obj2).title.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase7, "toLowerCase(...)");
                String lowerCase8 = ((Title) obj).title.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase8, "toLowerCase(...)");
                return ComparisonsKt.compareValues(lowerCase7, lowerCase8);
            case 9:
                // A missing "slot" counts as 999, so such objects get the same key as an explicit
                // slot 999.
                return ComparisonsKt.compareValues(((JSONObject) obj).optInt("slot", 999), ((JSONObject) obj2).optInt("slot", 999));
            case 10:
                return ComparisonsKt.compareValues(((Episode) obj).episode, ((Episode) obj2).episode);
            case 11:
                // Field first of each kotlin.Pair must hold a JSONObject; a missing "s" reads as 0 through
                // optLong.
                return ComparisonsKt.compareValues(((JSONObject) ((kotlin.Pair) obj).getFirst()).optLong("s"), ((JSONObject) ((kotlin.Pair) obj2).getFirst()).optLong("s"));
            default:
                // Any mode above 11 lands here and expects RankedTrack elements.
                return ComparisonsKt.compareValues(((RankedTrack) obj).rank, ((RankedTrack) obj2).rank);
        }
    }
}
