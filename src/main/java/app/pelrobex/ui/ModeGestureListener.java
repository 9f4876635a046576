/*
 * Gesture listener shared by several screens; mode sets which host callback is and which gestures
 * are handled. Mode 0 drives a TimelineView through tap, long press and scroll. Mode 1 turns
 * horizontal flings on MainActivity into a direction for its swipeHandler. Mode 2 opens search in
 * MultiviewActivity on double tap, and mode 3 seeks the player in PlayerActivity on double tap.
 * Any gesture a mode doesn't handle falls back to the SimpleOnGestureListener default.
 */
package app.pelrobex.ui;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.media3.common.Player;

import app.pelrobex.MainActivity;
import app.pelrobex.MultiviewActivity;
import app.pelrobex.PlayerActivity;

import java.util.List;

public final class ModeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final int mode;
    public final KeyEvent.Callback callback;

    public ModeGestureListener(KeyEvent.Callback callback, int mode) {
        super();
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        switch (mode) {

            case 0:
                Intrinsics.checkNotNullParameter(e, "e");

                // Mode 0 reports every down as handled, while other modes get the default false.
                return true;

            default:
                return super.onDown(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
        switch (mode) {
            case 1:
                Intrinsics.checkNotNullParameter(e2, "e2");
                // Flings that are more vertical than horizontal, or slower than 800 px/s
                // horizontally, are left unhandled.
                if(Math.abs(velocityX) < Math.abs(velocityY) || Math.abs(velocityX) < 800f) {
                    return false;
                }
                MainActivity activity = (MainActivity) callback;
                GameFeedsCallback swipeHandler = activity.heroAdvance;
                if(swipeHandler != null) {
                    int direction;
                    // A leftward fling (negative velocityX) gives 1 and a rightward one gives -1.
                    // For example, velocityX -1200 with velocityY 300 passes both checks and sends
                    // 1.
                    if (velocityX < 0) {
                        direction = 1;
                    } else {
                        direction = -1;
                    }
                    swipeHandler.invoke(direction);
                }

                // Counted as handled even when no swipeHandler is set.
                return true;
            default:
               return super.onFling(e1, e2, velocityX, velocityY);
        }

    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (mode){
            case 0:
                Intrinsics.checkNotNullParameter(e, "e");
                float x = e.getX();
                float y = e.getY();
                TimelineView timelineView = (TimelineView) callback;
                // A long press runs the same hit test as a tap, with false as the last argument.
                // Only when that reports a hit is the channel in the cursor row toggled as a
                // favorite, and a missing row or channel is skipped.
                if (TimelineView.handleTap(timelineView, x, y, false)) {
                    List rows = timelineView.rows;
                    GuideRow row = (GuideRow) CollectionsKt.getOrNull(rows, timelineView.cursorRow);
                    if (row != null) {
                        Channel channel = row.channel;
                        if (channel != null) {
                            timelineView.toggleFavorite(channel);
                        }
                    }
                }
                break;

            default:
                super.onLongPress(e);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(e2, "e2");
                TimelineView timelineView = (TimelineView) callback;
                int maxX = timelineView.maxScrollX();
                // GestureDetector gives the distance as previous minus current position, so
                // dragging the finger left or up adds to the scroll. The sum and the bounds 0 and
                // maxX go to RangesKt.coerceIn.
                timelineView.scrollX = RangesKt.coerceIn(timelineView.scrollX + (int) distanceX, 0, maxX);
                // The vertical range is the content height minus the visible area below the
                // header. For example, 1000 content, a 700 view and a 100 header give 400. Content
                // that fits gives a negative value, which is floored to 0.
                int maxY = timelineView.contentHeight - (timelineView.getHeight() - timelineView.headerHeight);
                if (maxY < 0) maxY = 0;
                timelineView.scrollY = RangesKt.coerceIn(timelineView.scrollY + (int) distanceY, 0, maxY);

                // Outside night mode the cursor follows the scroll. The first row with a channel
                // whose offset is at or below scrollY becomes the cursor row, or -1 when there is
                // none.
                if (!timelineView.isNightMode) {
                    int topIdx = -1;
                    for (int i = 0; i < timelineView.rows.size(); i++) {
                        GuideRow row = (GuideRow) timelineView.rows.get(i);
                        if (row.channel != null && timelineView.rowOffsets[i] >= timelineView.scrollY) {
                            topIdx = i;
                            break;
                        }
                    }

                    GuideRow focusedRow = (GuideRow) CollectionsKt.getOrNull(timelineView.rows, topIdx);
                    Channel channel = focusedRow != null ? focusedRow.channel : null;
                    if (channel != null) {
                        // Looks up the program at the cursor time plus one minute.
                        long nowMs = timelineView.cursorTime() + (60L * 1000L);
                        int liveIdx = TimelineView.indexAtTime(channel, nowMs);

                        // The cursor is updated when the row or the program changed, or when it
                        // was in live mode, which a scroll always leaves.
                        boolean changed = (topIdx != timelineView.cursorRow)
                                || timelineView.cursorAtLive
                                || (liveIdx != timelineView.cursorProgramIndex);

                        if (changed) {
                            timelineView.cursorRow = topIdx;
                            timelineView.selectedChannelId = channel.channelId;

                            timelineView.cursorAtLive = false;
                            timelineView.cursorProgramIndex = liveIdx;
                            // The hint becomes the start time of the chosen program.
                            timelineView.cursorTimeHint = timelineView.startTimeOfIndex(channel, liveIdx);

                            timelineView.notifyCursorChanged();
                        }
                    }
                }

                // Redrawn on every scroll, whether or not the cursor moved.
                timelineView.invalidate();
                return true;

            default:
                return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(e, "e");
                float x = e.getX();
                float y = e.getY();
                TimelineView.handleTap((TimelineView) callback, x, y, true);
                return true;
            default:
                return super.onSingleTapUp(e);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (mode) {
            case (3):
                Intrinsics.checkNotNullParameter(e, "e");
                PlayerActivity act = (PlayerActivity) callback;
                int w = act.getResources().getDisplayMetrics().widthPixels;
                Player p = act.player;
                if (p != null) {
                    // The screen width is split in thirds. At 1920 px, taps left of 640 seek back
                    // and taps right of 1280 seek forward, while the middle third and a missing
                    // player return false.
                    if (e.getX() < w / 3f) {
                        // The backward target goes through RangesKt.coerceAtLeast with 0L. The forward seek
                        // below adds 10 s with no bound in this method.
                        p.seekTo(RangesKt.coerceAtLeast(p.getCurrentPosition() - 10_000L, 0L));
                        act.showOsd("⏪ 10s");
                        return true;
                    } else if (e.getX() > 2 * w / 3f) {
                        p.seekTo(p.getCurrentPosition() + 10_000L);
                        act.showOsd("10s ⏩");
                        return true;
                    }
                }
                return false;
            case (2):
                Intrinsics.checkNotNullParameter(e, "e");
                MultiviewActivity activity = (MultiviewActivity) callback;
                // Search opens only when no overlay is showing and another tile fits, but the tap
                // counts as handled either way.
                if(activity.searchOverlay == null && activity.tiles.size() < activity.maxTiles){
                    activity.showSearch();
                }
                return true;

            default:
                return super.onDoubleTap(e);
        }
    }
}
