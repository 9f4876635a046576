/*
 * R8 outline helper shared by many classes: string concatenations (x, k), the hashCode step of
 * the data classes (c), their last toString step (n, m) and a text style step (t).
 */
package B;

import android.widget.TextView;

public final class a_2 {
    private a_2() {
    }

    // a + b, as in x("Detail — ", title) giving "Detail — " plus the title.
    public static String x(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    // a + b + c, as in k(flag, " ", label).
    public static String k(String a, String b, String c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    // One hashCode step: (hash + s.hashCode()) * multiplier, a null string counting 0.
    public static int c(int hash, int multiplier, String s) {
        return (hash + (s == null ? 0 : s.hashCode())) * multiplier;
    }

    // Appends value and tail to sb and returns the finished text.
    public static String n(StringBuilder sb, String value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    // Appends a long value and tail to sb and returns the finished text.
    public static String m(StringBuilder sb, long value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    // Text colour, size in sp and style (1 = bold) on the view's current typeface.
    public static void t(TextView view, int color, float sizeSp, int style) {
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setTypeface(view.getTypeface(), style);
    }
}
