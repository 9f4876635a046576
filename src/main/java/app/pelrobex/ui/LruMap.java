/*
 * Bounded, String-keyed LinkedHashMap with two modes. Mode 0 stores kotlin.Pair values and keeps at
 * most 48 entries, and any other mode stores View values and keeps at most 3. Lookup, containment
 * and removal answer false, null or the given default for a key that is not a String, or a value
 * of the wrong type, without consulting the map. With accessOrder true, eviction drops the least
 * recently accessed entry; with false, it drops the oldest insertion.
 */
package app.pelrobex.ui;

import android.view.View;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String-keyed LinkedHashMap that drops its eldest entry past 48 entries (mode 0) or 3 entries (other modes).
 */
public final class LruMap extends LinkedHashMap {
    /**
     * 0 selects kotlin.Pair values and the limit of 48; any other value selects View values and the
     * limit of 3.
     */
    public final int mode;

    public LruMap(int initialCapacity, float loadFactor, boolean accessOrder, int mode) {
        // accessOrder goes straight to LinkedHashMap and decides whether get moves an entry to the
        // end.
        super(initialCapacity, loadFactor, accessOrder);
        this.mode = mode;
    }

    @Override
    public final boolean containsKey(Object obj) {
        switch (this.mode) {
            case 0:
                // Both modes accept only String keys; any other key, null included, is reported
                // absent.
                return !(obj instanceof String) ? false : super.containsKey((String) obj);
            default:
                return !(obj instanceof String) ? false : super.containsKey((String) obj);
        }
    }

    @Override
    public final boolean containsValue(Object obj) {
        switch (this.mode) {
            case 0:
                return !(obj instanceof Pair) ? false : super.containsValue((Pair) obj);
            default:
                return !(obj instanceof View) ? false : super.containsValue((View) obj);
        }
    }

    @Override
    public final Object get(Object obj) {
        switch (this.mode) {
            case 0:
                return !(obj instanceof String) ? null : (Pair) super.get((String) obj);
            default:
                return !(obj instanceof String) ? null : (View) super.get((String) obj);
        }
    }

    @Override
    public final Object getOrDefault(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // A key that is not a String returns obj2 unchanged, without calling the map.
                return obj instanceof String ? (Pair) super.getOrDefault((String) obj, (Pair) obj2) : obj2;
            default:
                return obj instanceof String ? (View) super.getOrDefault((String) obj, (View) obj2) : obj2;
        }
    }

    @Override
    public final Object remove(Object obj) {
        switch (this.mode) {
            case 0:
                return !(obj instanceof String) ? null : (Pair) super.remove((String) obj);
            default:
                return !(obj instanceof String) ? null : (View) super.remove((String) obj);
        }
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(entry, "e");
                // LinkedHashMap calls this after each insertion; a 49th put makes size 49, which
                // is above 48, so the eldest entry is removed and the map is back to 48.
                return super.size() > 48;
            default:
                Intrinsics.checkNotNullParameter(entry, "eldest");
                // With the limit of 3, putting a fourth key evicts the eldest entry, which leaves
                // 3.
                return super.size() > 3;
        }
    }

    @Override
    public final boolean remove(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Removes only when the key is a String and the value has this mode's type; any
                // other pair returns false.
                return (obj instanceof String) && (obj2 instanceof Pair) ? super.remove((String) obj, (Pair) obj2) : false;
            default:
                return (obj instanceof String) && (obj2 instanceof View) ? super.remove((String) obj, (View) obj2) : false;
        }
    }
}
