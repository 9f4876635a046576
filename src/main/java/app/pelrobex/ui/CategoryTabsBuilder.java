/*
 * Rebuilds a row of three category tabs, with keys movie, series and anime, inside container each
 * time a() runs. Each tab is a TextView styled by whether its key equals selected.a. Each tab gets
 * a SearchClickListener that holds the shared refs, views, input manager and activity, so a click
 * can act on the selection state outside this class.
 */
package app.pelrobex.ui;

import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.List;

import util.StringUtils;

public final class CategoryTabsBuilder implements I1.a_2 {
    public final LinearLayout container;
    public final J1.q_2 selected;
    public final MainActivity activity;
    public final J1.q_2 pendingSearch;
    public final InputMethodManager inputMethod;
    public final FocusTarget tabState;
    public final J1.q_2 pendingChoice;
    public final J1.q_2 pickedRef;
    public final LinearLayout tabRow;

    public CategoryTabsBuilder(LinearLayout container, J1.q_2 selected, MainActivity activity, J1.q_2 pendingSearch, InputMethodManager inputMethod, FocusTarget tabState, J1.q_2 pendingChoice, J1.q_2 pickedRef, LinearLayout tabRow) {
        this.container = container;
        this.selected = selected;
        this.activity = activity;
        this.pendingSearch = pendingSearch;
        this.inputMethod = inputMethod;
        this.tabState = tabState;
        this.pendingChoice = pendingChoice;
        this.pickedRef = pickedRef;
        this.tabRow = tabRow;
    }

    @Override
    public final Object a() {
        boolean initFlag = MainActivity.staticInitFlag;
        LinearLayout linearLayout = this.container;
        // Clearing first means each rebuild replaces the tabs instead of appending three more.
        linearLayout.removeAllViews();
        // In each entry, a is the key compared against selected.a, and b and c are drawn as the
        // tab's two lines of text.
        for (w1.i_2 tab : (List<w1.i_2>) x1.i_2.J(new w1.i_2[]{new w1.i_2("movie", "\uD83C\uDFAC", "Movies"), new w1.i_2("series", "\uD83D\uDCFA", "Shows"), new w1.i_2("anime", "⛩\uFE0F", "Anime")})) {
            boolean isSelected = J1.j_2.a(this.selected.a, tab.a);
            MainActivity host = this.activity;
            TextView textView = new TextView(host);
            textView.setText(tab.b + "\n" + tab.c);
            textView.setGravity(17);
            // The selected tab's text uses -1, which as an ARGB int is opaque white. Other tabs
            // use the activity's text color.
            StringUtils.t(textView, isSelected ? -1 : host.textColor, 16.0f, 1);
            textView.setLineSpacing(0.0f, 1.15f);
            int background;
            // The selected tab is filled with the accent color and the others with the card color.
            // The third argument to roundedBackground is the accent color for every tab.
            if (isSelected) {
                SyncStore store = SyncStore.INSTANCE;
                background = SyncStore.accentColor(host);
            } else {
                background = host.cardColor;
            }
            SyncStore store = SyncStore.INSTANCE;
            textView.setBackground(host.roundedBackground(background, 14, SyncStore.accentColor(host)));
            textView.setPadding(0, host.dp(18), 0, host.dp(18));
            // Width 0 with weight 1 and height -2 (WRAP_CONTENT) splits the row evenly among the
            // three tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
            params.setMargins(host.dp(4), host.dp(6), host.dp(4), host.dp(6));
            textView.setLayoutParams(params);
            textView.setClickable(true);
            textView.setFocusable(true);
            // isSelected and tab are captured at build time, so the listener keeps the state from
            // when a() last ran until the row is rebuilt.
            textView.setOnClickListener(new SearchClickListener(this.selected, isSelected, tab, this.pendingSearch, this.inputMethod, this.tabState, this.pendingChoice, this.pickedRef, this.tabRow, host));
            linearLayout.addView(textView);
        }
        return w1.j_2.c;
    }
}
