/*
 * Handles focus changes for three kinds of views, chosen by kind. Kinds 0 and 1 are poster cards
 * in a board and in a grid row. They toggle the card's focused look and pass the bound title and
 * the view to the owner's listener. Any other kind drives a main-screen tile. It zooms and lifts
 * the tile, or its vertical column, and in TV mode it scrolls the tile's horizontal row and the
 * page's content scroll into view. Outside TV mode, or when onTitleFocused is null, the title
 * report is instead deferred 250 ms through a PendingAction.
 */
package app.pelrobex.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.pelrobex.MainActivity;

/**
 * Focus handler for poster cards and board rows: reports the focused title, scales the focused view
 * and scrolls its row into sight.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * Selects the branch in onFocusChange: 0 and 1 are the poster-card variants, and every other
     * value is the main-screen tile variant; target and extra change their expected types with it.
     */
    public final int kind;
    /**
     * PosterCardViews for kinds 0 and 1, the MainActivity for every other kind.
     */
    public final Object target;
    /**
     * BoardView for kind 0, GridRowView for kind 1 and the tile's Title otherwise; the casts are
     * unchecked, so a value that does not match kind throws ClassCastException on the first focus
     * change.
     */
    public final Object extra;

    public FocusChangeListener(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0: {
                int backgroundColor = PosterCard.BACKGROUND_COLOR;
                PosterHolder views = (PosterHolder) this.target;
                // Runs on both gain and loss, so the focused look is cleared when focus leaves;
                // the listener below hears only about gains.
                PosterCard.setFocused(views, z);
                if (z) {
                    Title title = views.item;
                    // A card with no bound title still gets the focused look but sends no report.
                    if (title != null) {
                        Function2 listener = ((BoardView) this.extra).onRowLongClick;
                        Intrinsics.checkNotNull(view);
                        listener.invoke(title, view);
                    }
                    return;
                }
                return;
            }
            case 1: {
                int backgroundColor = PosterCard.BACKGROUND_COLOR;
                PosterHolder views = (PosterHolder) this.target;
                PosterCard.setFocused(views, z);
                if (z) {
                    Title title = views.item;
                    if (title != null) {
                        // Same steps as kind 0, except that the report goes to the grid row's
                        // onItemSelected.
                        Function2 listener = ((GridRowView) this.extra).onItemSelected;
                        Intrinsics.checkNotNull(view);
                        listener.invoke(title, view);
                    }
                    return;
                }
                return;
            }
            default:
                ViewParent parent = view.getParent();
                View scaledView = null;
                // When the tile sits in a vertical LinearLayout (orientation 1), the whole column
                // is scaled and raised; a horizontal parent, or a parent of any other type, leaves
                // the tile itself as scaledView.
                LinearLayout linearLayout = parent instanceof LinearLayout ? (LinearLayout) parent : null;
                if (linearLayout != null) {
                    if (!(linearLayout.getOrientation() == 1)) {
                        linearLayout = null;
                    }
                    if (linearLayout != null) {
                        scaledView = linearLayout;
                    }
                }
                if (scaledView == null) {
                    scaledView = view;
                }
                MainActivity mainActivity = (MainActivity) this.target;
                // TV mode uses the smaller zoom, 1.08 against 1.12; on focus loss both axes
                // animate back to 1.0 over the same 120 ms.
                float f = mainActivity.isTvMode() ? 1.08f : 1.12f;
                scaledView.animate().scaleX(z ? f : 1.0f).scaleY(z ? f : 1.0f).setDuration(120).start();
                // The Z lift keeps the zoomed tile drawn above its neighbours and is reset to 0
                // when focus is lost.
                scaledView.setTranslationZ(z ? mainActivity.dp(4) : 0.0f);
                if (z && mainActivity.isTvMode()) {
                    // Set only on a gain in TV mode, so lastFocused keeps the last TV tile after
                    // focus moves elsewhere.
                    mainActivity.lastFocused = view;
                    // Climb to the direct child of the row's content and scroll the row to it
                    View rowChild = scaledView;
                    // Climbs from scaledView until the parent's parent is a HorizontalScrollView,
                    // which makes rowChild a direct child of the scroll view's content, or until
                    // the parent is not a View; in that second case no scroll view matches and
                    // nothing scrolls.
                    while (true) {
                        ViewParent parent2 = rowChild.getParent();
                        View view2 = parent2 instanceof View ? (View) parent2 : null;
                        if (view2 == null || (view2.getParent() instanceof HorizontalScrollView)) {
                            ViewParent parent3 = rowChild.getParent();
                            View view3 = parent3 instanceof View ? (View) parent3 : null;
                            ViewParent parent4 = view3 != null ? view3.getParent() : null;
                            HorizontalScrollView horizontalScrollView = parent4 instanceof HorizontalScrollView ? (HorizontalScrollView) parent4 : null;
                            if (horizontalScrollView != null) {
                                // Leaves a margin of dp(28) to the left of the child; a child
                                // whose left edge is closer than that to the start gives a
                                // negative value, which is clamped to 0.
                                int left = rowChild.getLeft() - mainActivity.dp(28);
                                if (left < 0) {
                                    left = 0;
                                }
                                horizontalScrollView.smoothScrollTo(left, 0);
                                ViewParent parent5 = rowChild.getParent();
                                LinearLayout linearLayout2 = parent5 instanceof LinearLayout ? (LinearLayout) parent5 : null;
                                if (linearLayout2 != null) {
                                    // Stores the child's index within the row content on the
                                    // scroll view, replacing any earlier tag; this happens only
                                    // when the content is a LinearLayout.
                                    horizontalScrollView.setTag(Integer.valueOf(linearLayout2.indexOfChild(rowChild)));
                                }
                            }
                            break;
                        }
                        rowChild = view2;
                    }
                }
                if (z) {
                    Title title = (Title) this.extra;
                    // Without TV mode, or with no onTitleFocused callback, the title goes to a
                    // PendingAction posted 250 ms later, and no row or page scrolling happens
                    // here.
                    if (!mainActivity.isTvMode() || mainActivity.onTitleFocused == null) {
                        view.postDelayed(new PendingAction(view, mainActivity, title, 3), 250);
                        return;
                    }
                    // Stamped in epoch milliseconds before the callback runs.
                    mainActivity.lastFocusTime = System.currentTimeMillis();
                    Function1 callback = mainActivity.onTitleFocused;
                    if (callback != null) {
                        callback.invoke(title);
                    }
                    // Second climb, this time moving scaledView itself up to the direct child of
                    // the row content; it can also end at the top of the hierarchy with no row
                    // found.
                    while (true) {
                        ViewParent parent6 = scaledView.getParent();
                        View view4 = parent6 instanceof View ? (View) parent6 : null;
                        if (view4 == null || (view4.getParent() instanceof HorizontalScrollView)) {
                            ViewParent parent7 = scaledView.getParent();
                            LinearLayout linearLayout3 = parent7 instanceof LinearLayout ? (LinearLayout) parent7 : null;
                            if (linearLayout3 != null) {
                                int indexOfChild = linearLayout3.indexOfChild(scaledView);
                                // RowScrollTask gets the child's index and the row content and
                                // runs 300 ms later, after the 120 ms zoom animation has finished.
                                view.postDelayed(new RowScrollTask(view, indexOfChild, linearLayout3, mainActivity), 300);
                            }
                            View view5 = view;
                            HorizontalScrollView horizontalScrollView2 = null;
                            // Looks for the nearest HorizontalScrollView, starting at the focused
                            // view itself; horizontalScrollView2 stays null when there is none.
                            while (true) {
                                if (view5 == null) {
                                    break;
                                } else if (view5 instanceof HorizontalScrollView) {
                                    horizontalScrollView2 = (HorizontalScrollView) view5;
                                    break;
                                } else {
                                    ViewParent parent8 = view5.getParent();
                                    view5 = parent8 instanceof View ? (View) parent8 : null;
                                }
                            }
                            ViewParent parent9 = horizontalScrollView2 != null ? horizontalScrollView2.getParent() : null;
                            LinearLayout linearLayout4 = parent9 instanceof LinearLayout ? (LinearLayout) parent9 : null;
                            // Index of the scroll view in its LinearLayout parent, or -1 when
                            // there is no such parent.
                            int indexOfChild2 = linearLayout4 != null ? linearLayout4.indexOfChild(horizontalScrollView2) : -1;
                            // Prefer the row's header text above the row, else the row itself
                            View view6 = (linearLayout4 != null && indexOfChild2 > 0 && (linearLayout4.getChildAt(indexOfChild2 + -1) instanceof TextView)) ? linearLayout4.getChildAt(indexOfChild2 - 1) : horizontalScrollView2 != null ? horizontalScrollView2 : view;
                            ScrollView scrollView = mainActivity.contentScroll;
                            // The content scroll is used only while it is attached to a window;
                            // when it is null or detached, no vertical scroll happens.
                            ScrollView scrollView2 = scrollView != null && scrollView.isAttachedToWindow() ? scrollView : null;
                            if (scrollView2 != null) {
                                Intrinsics.checkNotNull(view6);
                                ScrollView scrollView3 = mainActivity.contentScroll;
                                int top = 0;
                                if (scrollView3 != null) {
                                    View view7 = view6;
                                    // Adds up getTop() for each view up to, but not including,
                                    // contentScroll, which gives the anchor's top inside the
                                    // scroll content; for example, a header at top 40 in a column
                                    // at top 600 gives 640.
                                    while (view7 != null && view7 != scrollView3) {
                                        top += view7.getTop();
                                        ViewParent parent10 = view7.getParent();
                                        view7 = parent10 instanceof View ? (View) parent10 : null;
                                    }
                                }
                                // Scrolls to dp(4) above the anchor, clamped at 0, so an anchor
                                // near the top scrolls to the very top.
                                int offset = top - mainActivity.dp(4);
                                if (offset < 0) {
                                    offset = 0;
                                }
                                scrollView2.smoothScrollTo(0, offset);
                                return;
                            }
                            return;
                        }
                        scaledView = view4;
                    }
                } else {
                    return;
                }
        }
    }
}
