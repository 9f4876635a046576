/*
 * Handles D-pad moves between the player's season tabs and its episode list, with the direction
 * chosen by mode. Mode 0 moves focus down into the list, either to the remembered episode or
 * through focusEpisodeList when none is remembered. The other mode sends an Up press on the first
 * episode back to the tab of the selected season. Only key-down events are acted on. Mode 0 always
 * consumes a Down key-down, while the other mode consumes Up only when it found a tab to focus.
 */
package app.pelrobex.ui;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.pelrobex.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class TabNavigationKeyListener implements View.OnKeyListener {
    public final int mode;
    public final PlayerActivity activity;

    public TabNavigationKeyListener(PlayerActivity playerActivity, int mode) {
        this.mode = mode;
        this.activity = playerActivity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        PlayerActivity activity = this.activity;
        boolean handled = false;
        switch (this.mode) {
            case 0:
                {
                    // Down key: scroll to the remembered episode and focus it
                    if (keyCode == 20 && event.getAction() == 0) {
                        int index = activity.focusedEpisodeIndex;
                        // A negative index means no episode is remembered, so focusing is left to
                        // focusEpisodeList.
                        if (index < 0) {
                            activity.focusEpisodeList();
                        } else {
                            RecyclerView recycler = activity.episodeRecycler;
                            // recycler.scrollToPosition(index) is called first and focusing is posted to the
                            // list view, so FocusPositionRunnable runs on a later pass of the
                            // message queue rather than immediately.
                            recycler.scrollToPosition(index);
                            View recyclerView = activity.episodeRecycler;
                            recyclerView.post(new FocusRunnable3(activity, index, 1));
                        }
                        handled = true;
                    }
                    return handled;
                }
            default:
                // Up key on the first episode: move focus back to the selected season tab
                if (keyCode == 19 && event.getAction() == 0) {
                    View tabsScroll = activity.seasonTabsScroll;
                    // Visibility 0 is View.VISIBLE; with the tabs hidden the Up key is not
                    // consumed.
                    if (tabsScroll.getVisibility() == 0) {
                        RecyclerView.ViewHolder holder = activity.episodeRecycler.findContainingViewHolder(view);
                        // A null holder is treated as position -1, which passes the <= 0 test just
                        // as position 0 does.
                        if ((holder != null ? holder.getAbsoluteAdapterPosition() : -1) <= 0) {
                            ViewGroup tabs = activity.seasonTabs;
                            // The children of seasonTabs, fetched by the indices in range, are
                            // collected and searched for the first one for which Intrinsics.areEqual(tag, // selectedSeason) holds.
                            IntRange range = RangesKt.until(0, tabs.getChildCount());
                            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                            Iterator iterator = range.iterator();
                            while (((IntProgressionIterator) iterator).hasNext()) {
                                int childIndex = ((IntProgressionIterator) iterator).nextInt();
                                list.add(activity.seasonTabs.getChildAt(childIndex));
                            }
                            View target = null;
                            for (Object child : list) {
                                if (Intrinsics.areEqual(((View) child).getTag(), activity.selectedSeason)) {
                                    target = (View) child;
                                    break;
                                }
                            }
                            // With no matching tag the first tab is used; with no tabs at all
                            // getChildAt(0) returns null and the key is not consumed.
                            if (target == null) {
                                target = activity.seasonTabs.getChildAt(0);
                            }
                            if (target != null) {
                                target.requestFocus();
                            }
                            if (target != null) {
                                handled = true;
                            }
                            return handled;
                        }
                    }
                }
                return handled;
        }
    }
}
