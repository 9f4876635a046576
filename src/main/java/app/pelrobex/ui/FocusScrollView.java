/*
 * Replaces ScrollView's own focus scrolling with explicit D-pad handling when the activity is in
 * TV mode; outside TV mode every override defers to ScrollView. Up and down presses go to the
 * children first. If no child handles them, focus moves by FocusFinder, or jumps into and out of
 * anchorView. Scrolling happens only through animateScrollTo, which goes through scrollTo and is
 * gated by scrollLocked. lastFocused and each row's Integer tag carry the focus positions that are
 * restored.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.pelrobex.MainActivity;

/**
 * Vertical scroller that handles D-pad up and down itself in TV mode. Moving down into the anchor row
 * focuses the row's remembered item and scrolls to the bottom; moving up out of it restores the
 * previously focused view and scrolls back to the top.
 */
public final class FocusScrollView extends ScrollView {
    /**
     * In TV mode this flag does two things. While it is false, scrollTo ignores every call. While
     * it is true, up/down presses outside the anchor are swallowed.
     */
    public boolean scrollLocked;
    public ObjectAnimator scrollAnimator;
    /**
     * The row that down-navigation jumps into. While it is null, the jump and the return path
     * never run.
     */
    public View anchorView;
    /**
     * The view that had focus just before the jump into the anchor. Moving up out of the anchor
     * refocuses it if it is still attached and shown.
     */
    public View lastFocused;
    public final MainActivity activity;

    public FocusScrollView(MainActivity activity, Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "ctx");
        this.activity = activity;
        // Smooth scrolling is turned off so that only the explicit animation moves the content in
        // TV mode.
        if (activity.isTvMode()) {
            setSmoothScrollingEnabled(false);
        }
    }

    /**
     * Depth-first search in child order. It returns the view itself when it qualifies, so a deeper
     * scroller inside an earlier child wins over a later sibling.
     */
    public static HorizontalScrollView findHorizontalScrollView(View view) {
        if (view instanceof HorizontalScrollView) {
            return (HorizontalScrollView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                Intrinsics.checkNotNullExpressionValue(childAt, "getChildAt(...)");
                HorizontalScrollView findHorizontalScrollView = findHorizontalScrollView(childAt);
                if (findHorizontalScrollView != null) {
                    return findHorizontalScrollView;
                }
            }
        }
        return null;
    }

    /**
     * Any running animation is cancelled before the target is compared. A call for the current
     * position therefore still stops an animation in progress and starts nothing new.
     */
    public final void animateScrollTo(int i) {
        Animator animator = this.scrollAnimator;
        if (animator != null) {
            animator.cancel();
        }
        if (getScrollY() == i) {
            return;
        }
        // ObjectAnimator drives the scrollY property, which goes through scrollTo. In TV mode the
        // content therefore moves only while scrollLocked is true.
        ObjectAnimator animate = ObjectAnimator.ofInt(this, "scrollY", new int[]{getScrollY(), i});
        animate.setDuration(240L);
        animate.setInterpolator(new DecelerateInterpolator());
        animate.addListener(new AnimationFlagListener(this));
        animate.start();
        this.scrollAnimator = animate;
    }

    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "e");
        if (!activity.isTvMode()) {
            return super.dispatchKeyEvent(keyEvent);
        }
        int keyCode = keyEvent.getKeyCode();
        boolean isUp = false;
        // Only key-down presses of up (19) and down (20) are handled here; releases and all other
        // keys fall through to ScrollView at the end.
        if ((keyCode == 19 || keyCode == 20) && keyEvent.getAction() == 0) {
            // Children such as horizontal rows get the press first; if one consumes it, vertical
            // navigation is skipped.
            if (super.dispatchKeyEvent(keyEvent)) {
                return true;
            }
            View currentFocus = findFocus();
            if (currentFocus == null) {
                return false;
            }
            if (keyCode == 19) {
                isUp = true;
            }
            // Walks from the focused view up through its parents, stopping at this scroller or at
            // a non-View parent, to tell whether focus sits inside the anchor row.
            View view = this.anchorView;
            boolean isFocusInsideAnchor = false;
            if (view != null) {
                View currentFocus2 = currentFocus;
                while (true) {
                    if (currentFocus2 == null || currentFocus2 == this) {
                        break;
                    } else if (currentFocus2 == view) {
                        isFocusInsideAnchor = true;
                        break;
                    } else {
                        ViewParent parent = currentFocus2.getParent();
                        if (parent instanceof View) {
                            currentFocus2 = (View) parent;
                        } else {
                            currentFocus2 = null;
                        }
                    }
                }
            }
            // Inside the anchor, every up/down press is consumed. Down does nothing more, and up
            // leaves the row.
            if (isFocusInsideAnchor) {
                if (isUp) {
                    Animator animator = this.scrollAnimator;
                    if (animator != null) {
                        animator.cancel();
                    }
                    View currentFocus3 = this.lastFocused;
                    // A remembered view that has been detached or hidden is dropped, and the first
                    // focusable in the content is used instead.
                    if (currentFocus3 != null && (!currentFocus3.isAttachedToWindow() || !currentFocus3.isShown())) {
                        currentFocus3 = null;
                    }
                    if (currentFocus3 == null) {
                        View childAt = getChildAt(0);
                        if (childAt != null) {
                            currentFocus3 = MainActivity.findFirstFocusable(childAt);
                        } else {
                            currentFocus3 = null;
                        }
                    }
                    if (currentFocus3 != null) {
                        currentFocus3.requestFocus();
                    }
                    // Leaving the anchor always returns the scroll to the top, even when no view
                    // could take focus.
                    animateScrollTo(0);
                }
                return true;
            }
            // Checked after the anchor case, so presses inside the anchor are handled even while
            // this is true.
            if (scrollLocked) {
                return true;
            }
            // FocusFinder searches this whole scroller from the current focus, upward for 19 and
            // downward for 20.
            View findNextFocus = FocusFinder.getInstance().findNextFocus(this, currentFocus, isUp ? 33 : 130);
            boolean isNextInsideAnchor = false;
            if (!isUp && findNextFocus != null) {
                View anchor = this.anchorView;
                if (anchor != null) {
                    View next = findNextFocus;
                    while (next != null && next != this) {
                        if (next == anchor) {
                            isNextInsideAnchor = true;
                            break;
                        }
                        ViewParent parent = next.getParent();
                        if (parent instanceof View) {
                            next = (View) parent;
                        } else {
                            next = null;
                        }
                    }
                }
            }
            // Moving down with nothing below, or into the anchor row, lands on the row's remembered item.
            if (!isUp && (findNextFocus == null || isNextInsideAnchor)) {
                View anchor = this.anchorView;
                if (anchor != null) {
                    Animator animator2 = this.scrollAnimator;
                    if (animator2 != null) {
                        animator2.cancel();
                    }
                    // Remembered before focus moves, so the next up press out of the anchor can
                    // return here.
                    this.lastFocused = currentFocus;
                    HorizontalScrollView findHorizontalScrollView = findHorizontalScrollView(anchor);
                    View childAt2 = null;
                    if (findHorizontalScrollView != null) {
                        childAt2 = findHorizontalScrollView.getChildAt(0);
                    }
                    LinearLayout linearLayout = childAt2 instanceof LinearLayout ? (LinearLayout) childAt2 : null;
                    // The row's HorizontalScrollView carries its saved item index as an Integer
                    // tag; a missing or non-Integer tag counts as 0.
                    Object tag = findHorizontalScrollView != null ? findHorizontalScrollView.getTag() : null;
                    Integer num = tag instanceof Integer ? (Integer) tag : null;
                    int savedIndex;
                    if (num != null) {
                        savedIndex = num.intValue();
                    } else {
                        savedIndex = 0;
                    }
                    // The upper bound is the child count minus one, never below 0. Five items give
                    // 4; with no LinearLayout the count is taken as 1, giving 0. savedIndex and
                    // that bound are passed to RangesKt.coerceIn to pick the child.
                    int childCount = (linearLayout != null ? linearLayout.getChildCount() : 1) - 1;
                    int m = RangesKt.coerceIn(savedIndex, 0, childCount >= 0 ? childCount : 0);
                    View target = null;
                    View childAt3 = linearLayout != null ? linearLayout.getChildAt(m) : null;
                    if (childAt3 != null) {
                        target = MainActivity.findFirstFocusable(childAt3);
                    }
                    // If the chosen child has nothing focusable, or there is no such child, the
                    // first focusable anywhere in the anchor is used.
                    if (target == null) {
                        target = MainActivity.findFirstFocusable(anchor);
                    }
                    if (target != null) {
                        target.requestFocus();
                    }
                    View childAt4 = getChildAt(0);
                    if (childAt4 != null) {
                        // The bottom is the content height minus the inner height, floored at 0.
                        // For example, content 2000px tall in a 1080px view with 40px padding top
                        // and bottom gives 2000 − 1000 = 1000.
                        int bottom = childAt4.getHeight() - ((getHeight() - getPaddingTop()) - getPaddingBottom());
                        if (bottom < 0) {
                            bottom = 0;
                        }
                        animateScrollTo(bottom);
                    }
                }
                // The press is consumed even when anchorView is null, so a down press with nothing
                // below does nothing.
                return true;
            }
            // Up with nothing above is consumed rather than handed back to the parent.
            if (findNextFocus == null) {
                return true;
            }
            // Moving focus here does not scroll, because requestChildRectangleOnScreen refuses in
            // TV mode.
            findNextFocus.requestFocus();
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Returning false in TV mode turns off ScrollView's built-in arrow and page scrolling.
     */
    public final boolean executeKeyEvent(KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        if (this.activity.isTvMode()) {
            return false;
        }
        return super.executeKeyEvent(keyEvent);
    }

    /**
     * Refusing in TV mode stops focus changes from scrolling the content on their own.
     */
    public final boolean requestChildRectangleOnScreen(View view, Rect rect, boolean z) {
        Intrinsics.checkNotNullParameter(view, "child");
        Intrinsics.checkNotNullParameter(rect, "rect");
        if (this.activity.isTvMode()) {
            return false;
        }
        return super.requestChildRectangleOnScreen(view, rect, z);
    }

    /**
     * In TV mode the call only goes through while scrollLocked is true; otherwise it is silently
     * dropped.
     */
    public final void scrollTo(int i, int i4) {
        if (this.activity.isTvMode()) {
            if (!this.scrollLocked) {
                return;
            }
            super.scrollTo(i, i4);
            return;
        }
        super.scrollTo(i, i4);
    }
}
