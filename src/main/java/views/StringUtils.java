/*
 * R8 outline helper of the details page (DetailsPageBuilder): a new LinearLayout with an
 * orientation (0 = horizontal) for the genre chips and season tabs, and a new text view with its
 * text for the description, which the caller then styles.
 */
package views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StringUtils {
    private StringUtils() {
    }

    public static LinearLayout row(Context context, int orientation) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(orientation);
        return row;
    }

    public static TextView bodyText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }
}
