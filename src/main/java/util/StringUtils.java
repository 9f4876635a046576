/*
 * R8 outline helper: the string and hash steps that R8 pulled out of the data classes'
 * hashCode and toString (Stream, StreamCtx, Title, BannerData, AuthResult), plus the text style
 * step shared by the category tabs. Each method does exactly the few statements it replaced.
 */
package util;

import android.widget.TextView;

public final class StringUtils {
    private StringUtils() {
    }

    // One hashCode step: (hash + s.hashCode()) * multiplier, a null string counting 0.
    public static int c(int hash, int multiplier, String s) {
        return B.a_2.c(hash, multiplier, s);
    }

    // The same hashCode step under the name Title uses.
    public static int hashStep(int hash, int multiplier, String s) {
        return B.a_2.c(hash, multiplier, s);
    }

    // The same hashCode step under the name BannerData uses.
    public static int addHash(int hash, int multiplier, String s) {
        return B.a_2.c(hash, multiplier, s);
    }

    // Last toString step: appends value and then tail (")") and returns the finished text.
    public static String n(StringBuilder sb, String value, String tail) {
        return B.a_2.n(sb, value, tail);
    }

    // The same last toString step under the name Title uses.
    public static String appendAndBuild(StringBuilder sb, String value, String tail) {
        return B.a_2.n(sb, value, tail);
    }

    // Text colour, size in sp and style (1 = bold) on the view's current typeface.
    public static void t(TextView view, int color, float sizeSp, int style) {
        B.a_2.t(view, color, sizeSp, style);
    }
}
