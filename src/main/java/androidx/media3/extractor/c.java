/*
 * Default helpers for Extractor. a returns the empty list q0_2.e whatever extractor it is given,
 * and b returns the extractor unchanged.
 */
package androidx.media3.extractor;

import Q0.O_2;
import Q0.Q_2;
import Q0.q0_2;

import java.util.List;

public abstract class c {
    public static List a(Extractor extractor) {
        O_2 empty = Q_2.b;
        return q0_2.e;
    }

    public static Extractor b(Extractor extractor) {
        return extractor;
    }
}
