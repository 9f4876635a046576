/*
 * Rebuilds the season chip row in container: it clears the row, then adds one TextView per season
 * number. A chip is styled as selected when its number equals the selectedSeason field element. Every
 * chip gets a ChipClickListener, a SeasonLongClickListener and a KeyNavigationListener. These
 * share the holders passed to the constructor (selectedSeason, dataRef, taskRef, chips, focusRef),
 * so state that one chip's listener changes is seen by the others and by the next rebuild. After
 * all chips are added, the activity's boardRefresh runs if it is set.
 */
package app.pelrobex.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.Iterator;
import java.util.List;

public final class SeasonTabsBuilder implements kotlin.jvm.functions.Function0 {
    public final LinearLayout container;
    public final List seasons;
    public final MainActivity activity;
    public final kotlin.jvm.internal.Ref.IntRef selectedSeason;
    public final kotlin.jvm.internal.Ref.ObjectRef dataRef;
    public final MediaMeta meta;
    public final kotlin.jvm.internal.Ref.ObjectRef taskRef;
    public final EpisodeAdapter adapter;
    public final Episode episode;
    public final androidx.leanback.widget.HorizontalGridView chips;
    public final LinearLayout episodeList;
    public final boolean focusFirst;
    public final kotlin.jvm.internal.Ref.ObjectRef focusRef;
    public final View root;

    public SeasonTabsBuilder(LinearLayout container, List seasons, MainActivity activity, kotlin.jvm.internal.Ref.IntRef selectedSeason, kotlin.jvm.internal.Ref.ObjectRef dataRef, MediaMeta meta, kotlin.jvm.internal.Ref.ObjectRef taskRef, EpisodeAdapter adapter, Episode episode, androidx.leanback.widget.HorizontalGridView chips, LinearLayout episodeList, boolean focusFirst, kotlin.jvm.internal.Ref.ObjectRef focusRef, ViewGroup root) {
        this.container = container;
        this.seasons = seasons;
        this.activity = activity;
        this.selectedSeason = selectedSeason;
        this.dataRef = dataRef;
        this.meta = meta;
        this.taskRef = taskRef;
        this.adapter = adapter;
        this.episode = episode;
        this.chips = chips;
        this.episodeList = episodeList;
        this.focusFirst = focusFirst;
        this.focusRef = focusRef;
        this.root = root;
    }

    @Override // Function0
    public final Object invoke() {
        LinearLayout linearLayout = this.container;
        // Clearing first means each call replaces the chips instead of appending a second set.
        linearLayout.removeAllViews();
        Iterator it = this.seasons.iterator();
        while (it.hasNext()) {
            // Each season must be a Number; its int value is both the label and the key compared
            // with the selection.
            int iIntValue = ((Number) it.next()).intValue();
            TextView textView = new TextView(this.activity);
            textView.setText("Season " + iIntValue);
            textView.setTextSize(14.0f);
            // 17 is Gravity.CENTER.
            textView.setGravity(17);
            MainActivity mainActivity = this.activity;
            // With seasons [1, 2, 3] and selected 2, only "Season 2" gets textColor, bold style
            // and the accent background; the others are dimmed, normal weight, on a fixed color.
            textView.setTextColor(iIntValue == this.selectedSeason.element ? mainActivity.textColor : mainActivity.dimTextColor);
            textView.setTypeface(textView.getTypeface(), iIntValue == this.selectedSeason.element ? 1 : 0);
            int color;
            if (iIntValue == this.selectedSeason.element) {
                MainActivity mainActivity2 = this.activity;
                mainActivity2.getClass();
                SyncStore syncStore = SyncStore.INSTANCE;
                color = SyncStore.getAccentColor(mainActivity2);
            } else {
                color = Color.parseColor("#2C2649");
            }
            MainActivity mainActivity3 = this.activity;
            textView.setBackground(mainActivity3.roundedBackground(color, 16, -1));
            textView.setPadding(mainActivity3.dp(15), mainActivity3.dp(8), mainActivity3.dp(15), mainActivity3.dp(8));
            textView.setClickable(true);
            textView.setFocusable(true);
            // -2 is WRAP_CONTENT; the 8 dp right and bottom margins space the chips apart.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(0, 0, mainActivity3.dp(8), mainActivity3.dp(8));
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(new ChipClickListener(iIntValue, this.chips, this.selectedSeason, this.dataRef, this.taskRef, this.episode, this.adapter, this.meta, this.episodeList, mainActivity3, this.focusFirst));
            textView.setOnLongClickListener(new SeasonLongClickListener(this.meta, this.activity, iIntValue, this.dataRef, 0));
            textView.setOnKeyListener(new KeyNavigationListener(this.chips, this.focusRef, mainActivity3, (ViewGroup) this.root));
            linearLayout.addView(textView);
        }
        // Runs only after every chip is in place, so the refresh sees the full row.
        BoardRefreshAction boardRefreshAction = this.activity.boardRefresh;
        if (boardRefreshAction != null) {
            boardRefreshAction.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
