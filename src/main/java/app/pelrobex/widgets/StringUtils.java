/*
 * R8 outline helper of the watch-providers section: a new text view with its text, and the
 * colour, size and style step applied to headings and provider buttons.
 */
package app.pelrobex.widgets;

import android.content.Context;
import android.widget.TextView;

public final class StringUtils {
    private StringUtils() {
    }

    public static TextView makeLabel(Context context, String text) {
        return app.pelrobex.ui.StringUtils.createTextView(context, text);
    }

    // Text colour, size in sp and style (Typeface.BOLD = 1) on the view's current typeface.
    public static void styleLabel(TextView view, int color, float sizeSp, int style) {
        util.StringUtils.applyTextStyle(view, color, sizeSp, style);
    }
}
