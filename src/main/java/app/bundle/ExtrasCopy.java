/*
 * Creates an Extras whose map starts with a copy of another Extras' entries.
 */
package app.bundle;

import J1.Intrinsics;

public final class ExtrasCopy extends Extras {
    public ExtrasCopy(Extras initialExtras) {
        Intrinsics.e("initialExtras", initialExtras);
        this.map.putAll(initialExtras.map);
    }
}
