/*
 * Maps a string to the position of its first match in a fixed list. Mode 0 turns a miss into 999,
 * for use as an ordering key. Any other mode returns the plain indexOf result, which is -1 when
 * the string is missing.
 */
package app.pelrobex.ui;

import java.util.List;

public final class IndexOfFunction implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final List items;

    public IndexOfFunction(int i, List list) {
        this.mode = i;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = mode;
        String str = (String) obj;
        switch (i) {
            case 0:
                // Unknown entries sort after all known ones
                int indexOf = items.indexOf(str);
                return Integer.valueOf(indexOf == -1 ? 999 : indexOf);
            default:
                return Integer.valueOf(items.indexOf(str));
        }
    }
}
