/*
 * Records where a touch gesture starts and, once movement is mostly horizontal, asks the parent
 * not to intercept. Every event is also fed to the shared GestureDetector, whatever its action.
 */
package app.pelrobex.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Ref.FloatRef;

// A mostly horizontal drag keeps the parent from intercepting the touch stream.
public final class TouchSwipeListener implements View.OnTouchListener {
    public final FloatRef startX, startY;
    public final GestureDetector gestureDetector;
    public TouchSwipeListener(FloatRef floatRef, FloatRef floatRef2, GestureDetector gestureDetector) {
        this.startX = floatRef;
        this.startY = floatRef2;
        this.gestureDetector = gestureDetector;
    }

    @Override  public final boolean onTouch(View view, MotionEvent motionEvent) {
        MotionEvent event = motionEvent;
        FloatRef ref;
        switch (event.getActionMasked()) {
            // ACTION_DOWN (0) stores the start point in the shared float refs, and ACTION_MOVE (2)
            // measures from it.
            case 0 -> {
                this.startX.element = event.getX();
                this.startY.element = event.getY();
            }
            case 2 -> {
                ref = this.startX;
                float dx = Math.abs(event.getX() - ref.element);
                ref = this.startY;
                float dy = Math.abs(event.getY() - ref.element);
                // Movement counts as horizontal when dx exceeds 1.5 × dy. dx 30 against dy 15
                // passes (30 > 22.5); dx 20 against dy 15 does not. The request is not undone in
                // this listener.
                if (dx > dy * 1.5f) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        this.gestureDetector.onTouchEvent(motionEvent);
        // Returning true consumes every event, so this view keeps receiving the moves that follow
        // the down.
        return true;
    }

}
