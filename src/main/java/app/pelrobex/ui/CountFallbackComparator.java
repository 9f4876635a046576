/*
 * Orders Title objects with the delegate comparator first. Only on a tie does it compare the
 * per-title counts from the map, keyed by titleId.
 */
package app.pelrobex.ui;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.comparisons.ComparisonsKt;

public final class CountFallbackComparator implements Comparator {
    public final Comparator delegate;
    public final Map counts;

    public CountFallbackComparator(Comparator comparator2, LinkedHashMap linkedHashMap) {
        this.delegate = comparator2;
        this.counts = linkedHashMap;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compare = this.delegate.compare(obj, obj2);
        if (compare != 0) {
            return compare;
        }
        Title title2 = (Title) obj;
        Map map = this.counts;
        String str = title2.titleId;
        // A title missing from the map counts as 0. For example, a tie between a title with count
        // 3 and one absent from the map compares 3 with 0.
        Integer intValue = (Integer) map.get(str);
        if (intValue == null) {
            intValue = 0;
        }
        Title title3 = (Title) obj2;
        Integer intValue2 = (Integer) map.get(title3.titleId);
        if (intValue2 == null) {
            intValue2 = 0;
        }
        return ComparisonsKt.compareValues(intValue, intValue2);
    }
}
