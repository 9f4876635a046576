/*
 * Rebuilds the season tab bar, one focusable TextView per season number, every time it is invoked.
 * The tab matching the shared selected season is drawn bold, in the selected text color, on the
 * accent color from SyncStore. It also gets a generated id, written to selectedOut. The other tabs
 * use the normal text color on a fixed dark background. Each tab wires click, long-click and key
 * listeners that share the reference cells, tag map and scroller.
 */
package app.pelrobex.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class SeasonTabsBuilder2 implements Function0 {
    public final MainActivity activity;
    public final Ref.ObjectRef cell;
    public final Ref.ObjectRef cell2;
    public final HorizontalScrollView scroller;
    public final LinearLayout seasonBar;
    public final List seasons;
    /**
     * Read only while building. If the selection changes, the colors stay as they are until this
     * builder runs again.
     */
    public final Ref.IntRef selected;
    /**
     * Receives the view id of the selected tab. If no season matches the selection, it keeps
     * whatever value it had before.
     */
    public final Ref.IntRef selectedOut;
    public final MediaMeta series;
    public final HashMap tagMap;

    public SeasonTabsBuilder2(LinearLayout linearLayout, List list, MainActivity mainActivity, Ref.IntRef intRef, Ref.IntRef intRef2, Ref.ObjectRef objectRef, HashMap hashMap, HorizontalScrollView horizontalScrollView, MediaMeta mediaMeta, Ref.ObjectRef objectRef2) {
        this.seasonBar = linearLayout;
        this.seasons = list;
        this.activity = mainActivity;
        this.selected = intRef;
        this.selectedOut = intRef2;
        this.cell = objectRef;
        this.tagMap = hashMap;
        this.scroller = horizontalScrollView;
        this.series = mediaMeta;
        this.cell2 = objectRef2;
    }

    @Override
    public final Object invoke() {
        int i;
        LinearLayout linearLayout = this.seasonBar;
        // Clearing first makes repeated calls replace the tabs instead of adding a second set.
        linearLayout.removeAllViews();
        Iterator it = this.seasons.iterator();
        while (it.hasNext()) {
            // The list items are expected to be Numbers, and each is read as an int season number.
            final int intValue = ((Number) it.next()).intValue();
            MainActivity mainActivity = this.activity;
            TextView textView = new TextView(mainActivity);
            textView.setText("Season " + intValue);
            textView.setTextSize(13.0f);
            // 17 is Gravity.CENTER, which centers the text both horizontally and vertically.
            textView.setGravity(17);
            Ref.IntRef intRef = this.selected;
            textView.setTextColor(intValue == intRef.element ? mainActivity.selectedTextColor : mainActivity.textColor);
            // Style 1 is bold and 0 is normal, keeping the existing typeface family.
            textView.setTypeface(textView.getTypeface(), intValue == intRef.element ? 1 : 0);
            if (intValue == intRef.element) {
                mainActivity.getClass();
                SyncStore syncStore = SyncStore.INSTANCE;
                i = SyncStore.getAccentColor(mainActivity);
            } else {
                i = Color.parseColor("#2C2649");
            }
            textView.setBackground(mainActivity.roundedBackground(i, 14, -1));
            textView.setPadding(mainActivity.dp(12), mainActivity.dp(6), mainActivity.dp(12), mainActivity.dp(6));
            textView.setClickable(true);
            textView.setFocusable(true);
            // The selected tab gets an id so that focus can be sent to it later
            if (intValue == intRef.element) {
                // A fresh id is generated on every rebuild, so selectedOut always holds the id of
                // the tab that exists now. If two entries share the selected number, the last
                // one's id is kept.
                textView.setId(View.generateViewId());
                this.selectedOut.element = textView.getId();
            }
            // -2 is WRAP_CONTENT for both width and height. The right and bottom margins space the
            // tabs apart and leave room for wrapping.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(0, 0, mainActivity.dp(7), mainActivity.dp(4));
            textView.setLayoutParams(layoutParams);
            Ref.ObjectRef objectRef = this.cell;
            // The click listener gets this tab's season number together with the same selection
            // refs, so a click can change the selection the next rebuild reads.
            textView.setOnClickListener(new ClickActionListener(this.selected, intValue, objectRef, this.tagMap, this.scroller, mainActivity, 0));
            // Mode 1 of the long-press handler. It is given the same cell as the click listener,
            // so both act on one shared selection cell.
            textView.setOnLongClickListener(new SeasonLongClickListener(this.series, mainActivity, intValue, objectRef, 1));
            textView.setOnKeyListener(MainActivity.seasonTabKeys(this.cell2, mainActivity, this.scroller));
            linearLayout.addView(textView);
        }
        return Unit.INSTANCE;
    }
}
