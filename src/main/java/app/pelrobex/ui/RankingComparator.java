/*
 * Provides three orderings chosen by $id, with $popularityUrl holding what each one needs: a count
 * map keyed by JSON id, an inner comparator, or a JSON object of long values keyed by the compared
 * strings.
 */
package app.pelrobex.ui;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

public final class RankingComparator implements Comparator {
    public final int $id;
    public final Object $popularityUrl;

    public RankingComparator(int i, Object obj) {
        this.$id = i;
        this.$popularityUrl = obj;
    }

    @Override
    public final int compare(Object t, Object t2) {
        switch (this.$id) {
            case 0: {
                // Ids missing from the map count as 0, and the second object's count is passed
                // first; with a map of {5: 3}, t with id 5 and t2 with id 7 give ComparisonsKt.compareValues(0, 3).
                Integer numValueOf = Integer.valueOf(((JSONObject) t2).optInt("id"));
                HashMap hashMap = (HashMap) this.$popularityUrl;
                Integer num = (Integer) hashMap.get(numValueOf);
                if (num == null) {
                    num = 0;
                }
                Integer num2 = (Integer) hashMap.get(Integer.valueOf(((JSONObject) t).optInt("id")));
                if (num2 == null) {
                    num2 = 0;
                }
                return ComparisonsKt.compareValues(num, num2);
            }
            case 1: {
                // The inner comparator decides first; only its ties fall back to popularity, read
                // from t2 before t, with a missing value taken as 0.0.
                int i = ((Comparator) this.$popularityUrl).compare(t, t2);
                if (i != 0) {
                    return i;
                }
                return ComparisonsKt.compareValues(Double.valueOf(((JSONObject) t2).optDouble("popularity", 0.0d)), Double.valueOf(((JSONObject) t).optDouble("popularity", 0.0d)));
            }
            default: {
                JSONObject jSONObject = (JSONObject) this.$popularityUrl;
                // Each string is a key into the object; absent keys read as 0, and t2's value
                // again goes first.
                return ComparisonsKt.compareValues(jSONObject.optLong((String) t2, 0L), jSONObject.optLong((String) t, 0L));
            }
        }
    }
}
