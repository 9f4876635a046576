/*
 * R8 outline helper of the episode list: EpisodeInfo's hashCode step and last toString step, and
 * the plain text view the episode cell's date line starts from.
 */
package app.pelrobex.util;

import android.content.Context;
import android.widget.TextView;

public final class StringUtils {
    private StringUtils() {
    }

    // One hashCode step: (hash + s.hashCode()) * multiplier, a null string counting 0.
    public static int mixHash(int hash, int multiplier, String s) {
        return util.StringUtils.hashStep(hash, multiplier, s);
    }

    // Appends value and tail to sb and returns the finished text.
    public static String appendAndBuild(StringBuilder sb, String value, String tail) {
        return util.StringUtils.appendAndBuild(sb, value, tail);
    }

    // A new TextView showing text; the caller styles it.
    public static TextView createLabel(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }
}
