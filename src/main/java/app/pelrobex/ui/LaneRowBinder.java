/*
 * Fills an empty lane row with title cards when MainActivity invokes it as a Function1 on the
 * lane's LinearLayout. It raises the lane's render token and builds cards for the first titles
 * through MainActivity.createTitleCard. It then tells the activity the lane is bound and hands any
 * remaining titles, together with the token, to a LaneBatchRunnable posted on the lane.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class LaneRowBinder implements Function1 {
    public final MainActivity activity;
    public final List rows;
    public final Ref.IntRef rowIndex;
    public final boolean expanded;
    public final Map viewStates;
    public final HashSet seen;
    public final Set iconByPackage;

    public LaneRowBinder(MainActivity activity, List rows, Ref.IntRef rowIndex, boolean expanded, Map viewState, HashSet seen, HashSet iconByPackage) {
        this.activity = activity;
        this.rows = rows;
        this.rowIndex = rowIndex;
        this.expanded = expanded;
        this.viewStates = viewState;
        this.seen = seen;
        this.iconByPackage = iconByPackage;
    }

    @Override
    public final Object invoke(Object object) {
        LinearLayout it = (LinearLayout) object;
        MainActivity mainActivity = this.activity;
        // A lane seen for the first time has no token and gets 1; each later bind raises it by
        // one, so the batch runnable carries the value that was current when it was posted.
        Integer num = (Integer) mainActivity.laneRenderTokens.get(it);
        int laneRenderToken = (num != null ? num.intValue() : 0) + 1;
        mainActivity.laneRenderTokens.put(it, Integer.valueOf(laneRenderToken));
        List laneRows = CollectionsKt.take(this.rows, this.rowIndex.element);
        // The first eight titles are bound right away, the rest in later batches.
        Iterator iterator = CollectionsKt.take(laneRows, 8).iterator();
        while (iterator.hasNext()) {
            Title title = (Title) iterator.next();
            it.addView(MainActivity.createTitleCard(mainActivity, this.expanded, this.viewStates, this.seen, (HashSet) this.iconByPackage, title, false));
        }
        mainActivity.onLaneBound(it);
        // For example, 20 titles bind 8 cards now and post a batch starting at index 8; with 8 or
        // fewer titles nothing is posted.
        if (laneRows.size() > 8) {
            Ref.IntRef fromIndex = new Ref.IntRef();
            fromIndex.element = 8;
            it.post(new RenderTask(mainActivity, it, laneRenderToken, fromIndex, laneRows, this.expanded, this.viewStates, this.seen, (HashSet) this.iconByPackage, 0));
        }
        // Function1 must return a value, and Unit.INSTANCE stands for no result.
        return Unit.INSTANCE;
    }
}
