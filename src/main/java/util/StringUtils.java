/*
 * R8 outline helper: the string and hash steps that R8 pulled out of the data classes'
 * hashCode and toString (Stream, StreamCtx, Title, BannerData, AuthResult, Profile, Channel),
 * plus the text style step shared by the category tabs. Each method does exactly the few
 * statements it replaced.
 */
package util;

import android.widget.TextView;

public final class StringUtils {
    private StringUtils() {
    }

    // One hashCode step: (hash + s.hashCode()) * multiplier, a null string counting 0.
    public static int hashStep(int hash, int multiplier, String s) {
        return (hash + (s == null ? 0 : s.hashCode())) * multiplier;
    }

    // The same hashCode step under the name BannerData uses.
    public static int addHash(int hash, int multiplier, String s) {
        return hashStep(hash, multiplier, s);
    }

    // Last toString step: appends value and then tail (")") and returns the finished text.
    public static String appendAndBuild(StringBuilder sb, String value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    // The same last toString step for a long value.
    public static String appendAndBuild(StringBuilder sb, long value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    // Text colour, size in sp and style (1 = bold) on the view's current typeface.
    public static void applyTextStyle(TextView view, int color, float sizeSp, int style) {
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setTypeface(view.getTypeface(), style);
    }
}
