/*
 * Touch listener that passes every event to a GestureDetector and always reports it handled; both
 * kind values do the same forwarding.
 */
package app.pelrobex.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;


public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    public final GestureDetector detector;

    public TouchDispatcher(GestureDetector d, int kind) {
        this.kind = kind;
        detector = d;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        GestureDetector detector = this.detector;

        boolean handled;
        switch(this.kind) {
            case 0:
                detector.onTouchEvent(event);
                // Returning true consumes the event, so the view's own touch and click handling
                // never sees it and this listener gets the rest of the gesture.
                handled = true;
                break;
            default:
                detector.onTouchEvent(event);
                handled = true;
        }

        return handled;
    }
}
