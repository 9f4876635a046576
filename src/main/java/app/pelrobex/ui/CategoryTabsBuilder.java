/*
 * Rebuilds a row of three category tabs, with keys movie, series and anime, inside container each
 * time invoke() runs. Each tab is a TextView styled by whether its key equals selected.element. Each tab gets
 * a SearchClickListener that holds the shared refs, views, input manager and activity, so a click
 * can act on the selection state outside this class.
 */
package app.pelrobex.ui;

import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.List;

import util.StringUtils;

public final class CategoryTabsBuilder implements Function0 {
    public final LinearLayout container;
    public final Ref.ObjectRef selected;
    public final MainActivity activity;
    public final Ref.ObjectRef pendingSearch;
    public final InputMethodManager inputMethod;
    public final FocusTarget tabState;
    public final Ref.ObjectRef pendingChoice;
    public final Ref.ObjectRef pickedRef;
    public final LinearLayout tabRow;

    public CategoryTabsBuilder(LinearLayout container, Ref.ObjectRef selected, MainActivity activity, Ref.ObjectRef pendingSearch, InputMethodManager inputMethod, FocusTarget tabState, Ref.ObjectRef pendingChoice, Ref.ObjectRef pickedRef, LinearLayout tabRow) {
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
    public final Object invoke() {
        LinearLayout linearLayout = this.container;
        // Clearing first means each rebuild replaces the tabs instead of appending three more.
        linearLayout.removeAllViews();
        // In each entry, getFirst() is the key compared against selected.element, and getSecond() and getThird() are drawn as the
        // tab's two lines of text.
        for (Triple tab : (List<Triple>) CollectionsKt.listOf(new Triple[]{new Triple("movie", "\uD83C\uDFAC", "Movies"), new Triple("series", "\uD83D\uDCFA", "Shows"), new Triple("anime", "⛩\uFE0F", "Anime")})) {
            boolean isSelected = Intrinsics.areEqual(this.selected.element, tab.getFirst());
            MainActivity host = this.activity;
            TextView textView = new TextView(host);
            textView.setText(tab.getSecond() + "\n" + tab.getThird());
            textView.setGravity(17);
            // The selected tab's text uses -1, which as an ARGB int is opaque white. Other tabs
            // use the activity's text color.
            StringUtils.applyTextStyle(textView, isSelected ? -1 : host.textColor, 16.0f, 1);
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
            // when invoke() last ran until the row is rebuilt.
            textView.setOnClickListener(new SearchClickListener(this.selected, isSelected, tab, this.pendingSearch, this.inputMethod, this.tabState, this.pendingChoice, this.pickedRef, this.tabRow, host));
            linearLayout.addView(textView);
        }
        return Unit.INSTANCE;
    }
}
