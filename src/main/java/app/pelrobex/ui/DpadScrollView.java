/*
 * Vertical ScrollView for one tab of MainActivity that takes over D-pad and Back handling.
 * dispatchKeyEvent routes keys in a fixed order: the focused Live TV guide (TimelineView) first,
 * then left/right limits, then Back, then up/down moves between horizontal lanes found by
 * collectLanes. Empty lanes are bound through activity.laneBinders before focus enters them.
 * computeScrollDeltaToGetChildRectOnScreen shifts automatic scrolling so the guide header does not
 * cover focus. Most of the state it reads and writes lives on the activity: currentTab, guideView,
 * guideTopRow, the search fields and the lane maps.
 */
package app.pelrobex.ui;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

import androidx.leanback.widget.HorizontalGridView;

public final class DpadScrollView extends ScrollView {
    public final MainActivity activity;
    /**
     * Fixed at construction and, unlike activity.currentTab, never changes; only the stale-key
     * check reads it.
     */
    public final String tab;

    public DpadScrollView(MainActivity activity, String str) {
        super(activity);
        this.activity = activity;
        this.tab = str;
    }

    /**
     * Depth-first walk in child order, so a lane's index in the list matches its top-to-bottom
     * place in the layout, and index plus or minus one gives the lane below or above. A
     * HorizontalScrollView is added without descending into it, so lanes nested inside a lane are
     * not collected.
     */
    public static final void collectLanes(ViewGroup container, ArrayList arrayList) {
        int count = container.getChildCount();
        int i = 0;
        while (i < count) {
            View child = container.getChildAt(i);
            if (child instanceof HorizontalScrollView) {
                arrayList.add(child);
            } else if (child instanceof ViewGroup) {
                DpadScrollView.collectLanes((ViewGroup) child, arrayList);
            }
            i++;
        }
    }

    // Finds the chip nearest below the given screen y.
    public static final void findNearestChipBelow(int index, Ref.IntRef intRef, Ref.ObjectRef objectRef, ViewGroup viewGroup) {
        // intRef holds the smallest chip top found so far and must start above any real value (the
        // caller uses Integer.MAX_VALUE). Because the test is strict, an equal top found later
        // does not replace the first one. Chips are not searched inside.
        int count = viewGroup.getChildCount();
        int i = 0;
        while (i < count) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof HorizontalGridView) {
                int[] location = new int[2];
                ((HorizontalGridView) child).getLocationOnScreen(location);
                int top = location[1];
                if (top > index && top < intRef.element) {
                    intRef.element = top;
                    objectRef.element = child;
                }
            } else if (child instanceof ViewGroup) {
                DpadScrollView.findNearestChipBelow(index, intRef, objectRef, (ViewGroup) child);
            }
            i++;
        }
    }

    @Override
    public final int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int delta;
        MainActivity activity = this.activity;
        View view = activity.guideHeader;
        // Keep the focused rect clear of the guide header.
        if (Intrinsics.areEqual(activity.currentTab, "Live TV") && view != null && view.getVisibility() == 0 && view.getHeight() > 0) {
            int offset = view.getHeight();
            Rect adjusted = new Rect(rect);
            adjusted.top -= offset + activity.dp(4);
            delta = super.computeScrollDeltaToGetChildRectOnScreen(adjusted);
        } else {
            delta = super.computeScrollDeltaToGetChildRectOnScreen(rect);
        }
        View view2 = activity.guideFrame;
        // When the guide itself has focus, this replaces the delta from above. The view scrolls by
        // the frame's distance from the current scroll position so the top of guideFrame lines up
        // with the top of this view, and the header adjustment has no effect.
        if (Intrinsics.areEqual(activity.currentTab, "Live TV") && view2 != null && view2.isAttachedToWindow()) {
            TimelineView timelineView = activity.guideView;
            if (timelineView != null && timelineView.isFocused()) {
                Rect bounds = new Rect(0, 0, view2.getWidth(), view2.getHeight());
                offsetDescendantRectToMyCoords(view2, bounds);
                delta = bounds.top - getScrollY();
            }
        }
        return delta;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Drop stale key-downs that queued up while the guide was busy.
        if (Intrinsics.areEqual(this.tab, "Live TV") && keyEvent.getAction() == 0
                && SystemClock.uptimeMillis() - keyEvent.getEventTime() > 400L) {
            return true;
        }
        MainActivity activity = this.activity;
        if (Intrinsics.areEqual(activity.currentTab, "Live TV")) {
            TimelineView timelineView = activity.guideView;
            if (timelineView != null && timelineView.isFocused()) {
                timelineView = activity.guideView;
                if (timelineView != null && timelineView.isAttachedToWindow()) {
                    // The guide gets the first claim on every key while it is focused and
                    // attached; only keys it declines fall through to the rules below.
                    if (timelineView.handleKeyEvent(keyEvent)) {
                        return true;
                    }
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == 0) {
                        // Records that the guide declined a left key-down; the event still
                        // continues through the rules below.
                        activity.guideExitedLeft = true;
                    }
                }
            }
        }
        if (keyEvent.getAction() == 0 && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            // Outside the guide, left and right may move focus only along the same row, and a
            // press past a lane's last focusable is consumed so focus stays put.
            if (!Intrinsics.areEqual(activity.currentTab, "Live TV") || !MainActivity.isInGuide(activity, findFocus())) {
                View currentFocus = findFocus();
                if (currentFocus != null && !Intrinsics.areEqual(currentFocus, this)) {
                    // 21 is KEYCODE_DPAD_LEFT, and 17 and 66 are View.FOCUS_LEFT and
                    // View.FOCUS_RIGHT.
                    int i = keyEvent.getKeyCode() == 21 ? 17 : 66;
                    View nextFocus = currentFocus.focusSearch(i);
                    if (nextFocus == null) {
                        return true;
                    }
                    // Do not let left/right jump to a view on another row.
                    int[] location = new int[2];
                    currentFocus.getLocationOnScreen(location);
                    int[] nextLocation = new int[2];
                    nextFocus.getLocationOnScreen(nextLocation);
                    // Compares vertical centres. For example, a 200 px high card centred at y 300
                    // and a candidate centred at y 550 differ by 250, which is more than 200, so
                    // the key is consumed instead of moving rows.
                    if (Math.abs((location[1] + (currentFocus.getHeight() / 2)) - (nextLocation[1] + (nextFocus.getHeight() / 2))) > currentFocus.getHeight()) {
                        return true;
                    }
                }
            }
        }
        if (keyEvent.getAction() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && Intrinsics.areEqual(activity.currentTab, "Live TV")) {
            TimelineView cursor = activity.guideView;
            if (cursor != null && cursor.isAttachedToWindow() && cursor.isFocused()) {
                // Back first scrolls the guide to the current time, then leaves it.
                int left = RangesKt.coerceIn((int) (cursor.timeToX(System.currentTimeMillis()) + cursor.scrollX - cursor.channelColumnWidth - cursor.dp(30)), 0,
                        cursor.maxScrollX());
                // Being within 8 dp counts as already at now. So a first Back scrolls, and a
                // second Back, with nothing left to scroll, moves focus out of the guide.
                boolean moved = Math.abs(left - cursor.scrollX) > cursor.dp(8);
                if (moved) {
                    cursor.scrollX = left;
                    // When the cursor is not at live, it moves to the program in the cursor row's
                    // channel with start ≤ now < end; if none matches, idx becomes -1 and the
                    // index is left unchanged.
                    if (!cursor.cursorAtLive) {
                        List rows = cursor.rows;
                        GuideRow row = (GuideRow) CollectionsKt.getOrNull(rows, cursor.cursorRow);
                        if (row != null) {
                            Channel ch = row.channel;
                            if (ch != null) {
                                long t = System.currentTimeMillis();
                                Iterator iterator = ch.programs.iterator();
                                int idx = 0;
                                while (true) {
                                    if (iterator.hasNext()) {
                                        Program program = (Program) iterator.next();
                                        if (program.start > t || program.end <= t) {
                                            idx++;
                                            continue;
                                        }
                                    } else {
                                        idx = -1;
                                    }
                                    if (idx >= 0) {
                                        cursor.cursorProgramIndex = idx;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // Runs after both the scroll change and the cursor change, so one notify and
                    // one redraw cover them together.
                    cursor.cursorTimeHint = -1L;
                    cursor.notifyCursorChanged();
                    cursor.invalidate();
                }
                if (moved) {
                    return true;
                }
                // The exit target is the returnTab button, or the Guide tab while guide search is
                // active. Failing that, it is the top row's first focusable, then the search
                // field, both only if attached. If none is found, the event falls through to the
                // later checks and finally to super.
                View tab = MainActivity.findTabButton(activity, !MainActivity.isGuideSearchActive(activity) ? activity.returnTab : "Guide");
                if (tab == null) {
                    LinearLayout topRow = activity.guideTopRow;
                    if (topRow == null || (tab = MainActivity.firstFocusable(topRow)) == null || !tab.isAttachedToWindow()) {
                        tab = null;
                    }
                    if (tab == null) {
                        tab = activity.guideSearchField;
                        if (tab == null || !tab.isAttachedToWindow()) {
                            tab = null;
                        }
                    }
                }
                if (tab != null) {
                    // Scrolls the enclosing ScrollView returned by MainActivity.findScrollParent
                    // to the top before focusing, so the tab row comes into view.
                    ScrollView gridScroll = MainActivity.findScrollParent(tab);
                    if (gridScroll != null) {
                        gridScroll.smoothScrollTo(0, 0);
                    }
                    tab.requestFocus();
                    return true;
                }
            } else {
                // With the guide not focused, Back first clears an active guide search and returns
                // to the Guide tab. The text is cleared only if the field is an EditText, and the
                // key is consumed even if that tab is missing.
                if (MainActivity.isGuideSearchActive(activity)) {
                    TextView searchField = activity.guideSearchField;
                    if (!(searchField instanceof EditText)) {
                        searchField = null;
                    }
                    if (searchField != null) {
                        searchField.setText("");
                    }
                    View tab = MainActivity.findTabButton(activity, "Guide");
                    if (tab != null) {
                        tab.requestFocus();
                    }
                    return true;
                }
                View anchor = activity.guideTopRow;
                if (anchor == null) {
                    anchor = activity.guideView;
                }
                ScrollView gridScroll;
                if (anchor != null) {
                    gridScroll = MainActivity.findScrollParent(anchor);
                } else {
                    gridScroll = null;
                }
                // Otherwise, Back scrolls a grid sitting more than 4 dp down back to the top and
                // focuses returnTab's button or the attached search field; the key is consumed
                // even if neither exists. A grid already at the top lets Back go on to super and
                // the activity.
                if (gridScroll != null && gridScroll.getScrollY() > activity.dp(4)) {
                    gridScroll.smoothScrollTo(0, 0);
                    View tab = MainActivity.findTabButton(activity, activity.returnTab);
                    if (tab != null) {
                        tab.requestFocus();
                    } else {
                        View search = activity.guideSearchField;
                        if (search != null) {
                            if (!search.isAttachedToWindow()) {
                                search = null;
                            }
                            if (search != null) {
                                search.requestFocus();
                            }
                        }
                    }
                    return true;
                }
            }
        }
        // Up and down are handled only for a focused descendant; when this view itself or nothing
        // holds focus, the key goes to super.
        if (keyEvent.getAction() == 0 && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
            View currentFocus = findFocus();
            if (currentFocus != null && !Intrinsics.areEqual(currentFocus, this)) {
                boolean up = keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
                // On Live TV, down from the header button goes to the guide search field, or to
                // the top row's first focusable when there is no search field. A search field that
                // exists but is detached does not fall back to the top row.
                if (!up && Intrinsics.areEqual(activity.currentTab, "Live TV")) {
                    if (currentFocus == activity.liveHeaderButton) {
                        View target = activity.guideSearchField;
                        if (target == null) {
                            LinearLayout topRow = activity.guideTopRow;
                            if (topRow != null) {
                                target = MainActivity.firstFocusable(topRow);
                            } else {
                                target = null;
                            }
                        }
                        if (target != null) {
                            if (!target.isAttachedToWindow()) {
                                target = null;
                            }
                            if (target != null) {
                                target.requestFocus();
                                return true;
                            }
                        }
                    }
                    View guideView = activity.guideView;
                    // Down from anywhere inside guideTopRow, found by walking the focused view's
                    // parents, moves focus into the guide.
                    if (guideView != null && guideView.isAttachedToWindow() && !guideView.isFocused()) {
                        ViewParent nested = currentFocus.getParent();
                        boolean inTopRow = false;
                        for (; !inTopRow && nested != null; nested = nested.getParent()) {
                            if (nested == activity.guideTopRow) {
                                inTopRow = true;
                            }
                        }
                        if (inTopRow) {
                            guideView.requestFocus();
                            return true;
                        }
                    }
                }
                // In the search field, up is consumed so focus stays, and down jumps to the first
                // focusable in searchResults.
                if (Intrinsics.areEqual(activity.currentTab, "Search") && currentFocus == activity.searchInput) {
                    if (!up) {
                        LinearLayout recentRow = activity.searchResults;
                        if (recentRow != null) {
                            View recentFocus = MainActivity.firstFocusable(recentRow);
                            if (recentFocus != null) {
                                recentFocus.requestFocus();
                            }
                        }
                    }
                    return true;
                }
                ArrayList lanes = new ArrayList<>();
                DpadScrollView.collectLanes(this, lanes);
                // Walks up from the focused view to its enclosing HorizontalScrollView; the result
                // is null when focus is in no horizontal scroller.
                View laneParent = currentFocus;
                while (laneParent != null && !(laneParent instanceof HorizontalScrollView)) {
                    ViewParent parent = laneParent.getParent();
                    if (parent instanceof View) {
                        laneParent = (View) parent;
                        continue;
                    }
                    laneParent = null;
                }
                HorizontalScrollView laneHsv = (HorizontalScrollView) laneParent;
                // Scrollers tagged "lane" leave down moves and up moves within the lane to the
                // platform's focus search, and the guide view goes straight to super as well.
                boolean inLane = Intrinsics.areEqual(laneHsv != null ? laneHsv.getTag() : null, "lane");
                if (inLane) {
                    if (laneParent == activity.guideView) {
                        return super.dispatchKeyEvent(keyEvent);
                    }
                    if (up) {
                        // Move to the previous lane only when the view above is outside this lane.
                        View laneRoot = currentFocus.focusSearch(33);
                        while (true) {
                            if (laneRoot == null) {
                                // A held Up key (repeat count above 0) inside the guide is
                                // consumed, so auto-repeat cannot carry focus out of the guide.
                                if (keyEvent.getRepeatCount() > 0 && MainActivity.isInGuide(activity, currentFocus)) {
                                    return true;
                                }
                                // If no previous lane comes back, or it has nothing focusable, the
                                // loop breaks and super handles the key.
                                HorizontalScrollView prevLane = (HorizontalScrollView) CollectionsKt.getOrNull(lanes,
                                        lanes.indexOf(laneParent) - 1);
                                View callbackV = prevLane;
                                if (callbackV != null) {
                                    View boxParent = prevLane.getChildAt(0);
                                    // Searches the scroller's first child, the row inside it, and
                                    // falls back to the scroller itself.
                                    View prevFocus = MainActivity.firstFocusable(boxParent != null ? boxParent : callbackV);
                                    if (prevFocus != null) {
                                        prevFocus.requestFocus();
                                        return true;
                                    }
                                }
                                break;
                            }
                            if (laneRoot == laneParent) {
                                break;
                            }
                            ViewParent parent = laneRoot.getParent();
                            if (parent instanceof View) {
                                laneRoot = (View) parent;
                                continue;
                            }
                            laneRoot = null;
                        }
                    }
                    return super.dispatchKeyEvent(keyEvent);
                }
                // For other horizontal scrollers, up and down move one lane in collectLanes order.
                // When focus is in no scroller, laneParent is null, the index is -1 and this block
                // is skipped.
                int currentIdx = lanes.indexOf(laneParent);
                if (currentIdx >= 0) {
                    HorizontalScrollView targetLane = (HorizontalScrollView) CollectionsKt.getOrNull(lanes, currentIdx + (up ? -1 : 1));
                    // The same held-Up guard as above, applied only when the lane above lies
                    // outside the guide.
                    if (up && keyEvent.getRepeatCount() > 0 && MainActivity.isInGuide(activity, currentFocus) && !MainActivity.isInGuide(activity, targetLane)) {
                        return true;
                    }
                    if (targetLane != null) {
                        View prevChild = targetLane.getChildAt(0);
                        ViewGroup laneContent;
                        if (prevChild instanceof ViewGroup) {
                            laneContent = (ViewGroup) prevChild;
                        } else {
                            laneContent = null;
                        }
                        // Lanes are bound lazily: bind this one before moving focus into it.
                        if (laneContent instanceof LinearLayout) {
                            LinearLayout laneRow = (LinearLayout) laneContent;
                            // A row with no children has not been bound yet. Its binder from
                            // activity.laneBinders fills it, with any error passed to ResultKt.createFailure.
                            // The minimum width and height are then reset to 0, and a saved
                            // position from laneScrollPositions is applied.
                            if (laneRow.getChildCount() == 0) {
                                Function1 binder = (Function1) activity.laneBinders.get(laneContent);
                                if (binder != null) {
                                    try {
                                        binder.invoke(laneContent);
                                    } catch (Throwable th) {
                                        ResultKt.createFailure(th);
                                    }
                                    laneRow.setMinimumWidth(0);
                                    laneRow.setMinimumHeight(0);
                                    Integer startPos = (Integer) activity.laneScrollPositions.get(laneContent);
                                    if (startPos != null) {
                                        int scrollX = startPos.intValue();
                                        // Posted so the scroll runs after the new cards are laid
                                        // out; scrolling at once would meet a row that has not
                                        // been measured yet.
                                        targetLane.post(new HorizontalScrollRunnable(targetLane, scrollX, 1));
                                    }
                                }
                            }
                        }
                        Object tag = targetLane.getTag();
                        Integer start;
                        // An Integer tag on the target lane names the child index to land on;
                        // RangesKt.coerceIn receives it with 0 and the last child index as bounds, using 0
                        // when the row is empty.
                        if (tag instanceof Integer) {
                            start = (Integer) tag;
                        } else {
                            start = null;
                        }
                        View child;
                        if (start != null) {
                            int startIdx = start.intValue();
                            if (laneContent != null) {
                                int last = laneContent.getChildCount() - 1;
                                child = laneContent.getChildAt(RangesKt.coerceIn(startIdx, 0, last < 0 ? 0 : last));
                            } else {
                                child = null;
                            }
                        } else {
                            child = null;
                        }
                        View target;
                        // With no tag, or a tagged child that has nothing focusable, focus goes to
                        // the first focusable anywhere in the row.
                        if (child == null || (target = MainActivity.firstFocusable(child)) == null) {
                            if (laneContent != null) {
                                target = MainActivity.firstFocusable(laneContent);
                            } else {
                                target = null;
                            }
                        }
                        if (target != null) {
                            // Moving up into the first lane on Live TV also scrolls this view to
                            // the top, revealing whatever sits above the lanes.
                            if (up && Intrinsics.areEqual(activity.currentTab, "Live TV") && lanes.indexOf(targetLane) == 0) {
                                smoothScrollTo(0, 0);
                            }
                            target.requestFocus();
                            return true;
                        }
                    }
                    // With no lane above on Live TV, focus returns to the header button. On
                    // Search, down past the last lane goes to the closest chip below the focused
                    // view, and up goes back to the search input.
                    if (targetLane == null && up && Intrinsics.areEqual(activity.currentTab, "Live TV")) {
                        View headerButton = activity.liveHeaderButton;
                        if (headerButton != null) {
                            if (!headerButton.isAttachedToWindow()) {
                                headerButton = null;
                            }
                            if (headerButton != null) {
                                smoothScrollTo(0, 0);
                                headerButton.requestFocus();
                                return true;
                            }
                        }
                    }
                    if (targetLane == null && !up && Intrinsics.areEqual(activity.currentTab, "Search")) {
                        LinearLayout results = activity.searchResults;
                        if (results != null) {
                            // For example, focus at screen y 900 with chips at 700, 1000 and 1300
                            // picks the chip at 1000.
                            int[] currentLoc = new int[2];
                            currentFocus.getLocationOnScreen(currentLoc);
                            int currentTop = currentLoc[1];
                            Ref.ObjectRef bestView = new Ref.ObjectRef();
                            Ref.IntRef bestTop = new Ref.IntRef();
                            bestTop.element = Integer.MAX_VALUE;
                            DpadScrollView.findNearestChipBelow(currentTop, bestTop, bestView, results);
                            View best = (View) bestView.element;
                            if (best != null) {
                                best.requestFocus();
                                return true;
                            }
                        }
                    }
                    if (targetLane == null && up && Intrinsics.areEqual(activity.currentTab, "Search")) {
                        View searchInput = activity.searchInput;
                        if (searchInput != null) {
                            if (!searchInput.isAttachedToWindow()) {
                                searchInput = null;
                            }
                            if (searchInput != null) {
                                smoothScrollTo(0, 0);
                                searchInput.requestFocus();
                                return true;
                            }
                        }
                    }
                    // Any other missing lane consumes the key, so focus stops at the first or last
                    // lane.
                    if (targetLane == null) {
                        return true;
                    }
                }
                // Reached when focus is in no collected lane or the target lane had nothing
                // focusable. 130 is View.FOCUS_DOWN, and if the platform finds no view in the
                // pressed direction, the key is consumed rather than passed on.
                if (currentFocus.focusSearch(up ? 33 : 130) == null) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }
}
