/*
 * R8 outline helper of the details page: a new text view with its text, the colour, size and
 * style step, a new LinearLayout with an orientation (0 = horizontal) for chip rows, and the
 * "Rent · " / "Buy · " label prefix.
 */
package app.pelrobex.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StringUtils {
    private StringUtils() {
    }

    public static TextView createTextView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }

    // Text colour, size in sp and style (Typeface.BOLD = 1) on the view's current typeface.
    public static void applyTextStyle(TextView view, int color, float sizeSp, int style) {
        util.StringUtils.applyTextStyle(view, color, sizeSp, style);
    }

    public static LinearLayout createRow(Context context, int orientation) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(orientation);
        return row;
    }

    public static String withPrefix(String prefix, String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(text);
        return sb.toString();
    }
}
