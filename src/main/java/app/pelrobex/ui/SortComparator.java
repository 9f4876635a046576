/*
 * A single Comparator whose constructor argument picks both the element type and the key. The keys
 * are popularity or "slot" of JSONObjects, episode name or timestamp of MediaItem2, episode number
 * of Episode, lowercased title of Title, the "s" long of a JSONObject held in w1.e_2, and rank of
 * RankedTrack. Each pair of keys goes to E0.b_2.i. The elements must match the mode, or the cast
 * throws ClassCastException.
 */
package app.pelrobex.ui;

import java.util.Comparator;
import java.util.Locale;

import org.json.JSONObject;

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
                return E0.b_2.i(((JSONObject) obj2).optDouble("popularity", 0.0d), ((JSONObject) obj).optDouble("popularity", 0.0d));
            case 1:
                return E0.b_2.i(((JSONObject) obj2).optDouble("popularity", 0.0d), ((JSONObject) obj).optDouble("popularity", 0.0d));
            case 2:
                return E0.b_2.i(((MediaItem2) obj).episodeName, ((MediaItem2) obj2).episodeName);
            case 3:
                return E0.b_2.i(((MediaItem2) obj2).timestamp, ((MediaItem2) obj).timestamp);
            case 4:
                return E0.b_2.i(((Episode) obj).episode, ((Episode) obj2).episode);
            case 5:
                // Locale.ROOT makes lowercasing independent of the device locale, so rules such as
                // the Turkish dotted and dotless i never change the keys.
                String lowerCase = ((Title) obj).title.toLowerCase(Locale.ROOT);
                J1.j_2.d("toLowerCase(...)", lowerCase);
                String lowerCase2 = ((Title) obj2).title.toLowerCase(Locale.ROOT);
                J1.j_2.d("toLowerCase(...)", lowerCase2);
                return E0.b_2.i(lowerCase, lowerCase2);
            case 6:
                String lowerCase3 = ((Title) obj2).title.toLowerCase(Locale.ROOT);
                J1.j_2.d("toLowerCase(...)", lowerCase3);
                String lowerCase4 = ((Title) obj).title.toLowerCase(Locale.ROOT);
                J1.j_2.d("toLowerCase(...)", lowerCase4);
                return E0.b_2.i(lowerCase3, lowerCase4);
            case 7:
                String lowerCase5 = ((Title) obj).title.toLowerCase(Locale.ROOT);
                J1.j_2.d("toLowerCase(...)", lowerCase5);
                String lowerCase6 = ((Title) obj2).title.toLowerCase(Locale.ROOT);
                J1.j_2.d("toLowerCase(...)", lowerCase6);
                return E0.b_2.i(lowerCase5, lowerCase6);
            case 8:
                String lowerCase7 = ((Title) obj2).title.toLowerCase(Locale.ROOT);
                J1.j_2.d("toLowerCase(...)", lowerCase7);
                String lowerCase8 = ((Title) obj).title.toLowerCase(Locale.ROOT);
                J1.j_2.d("toLowerCase(...)", lowerCase8);
                return E0.b_2.i(lowerCase7, lowerCase8);
            case 9:
                // A missing "slot" counts as 999, so such objects get the same key as an explicit
                // slot 999.
                return E0.b_2.i(((JSONObject) obj).optInt("slot", 999), ((JSONObject) obj2).optInt("slot", 999));
            case 10:
                return E0.b_2.i(((Episode) obj).episode, ((Episode) obj2).episode);
            case 11:
                // Field a of each w1.e_2 must hold a JSONObject; a missing "s" reads as 0 through
                // optLong.
                return E0.b_2.i(((JSONObject) ((w1.e_2) obj).a).optLong("s"), ((JSONObject) ((w1.e_2) obj2).a).optLong("s"));
            default:
                // Any mode above 11 lands here and expects RankedTrack elements.
                return E0.b_2.i(((RankedTrack) obj).rank, ((RankedTrack) obj2).rank);
        }
    }
}
