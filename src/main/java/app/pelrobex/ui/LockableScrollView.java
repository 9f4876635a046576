/*
 * A ScrollView whose touch and height behavior depend on a fixed mode. In mode 1 it neither
 * intercepts nor handles touches, so user touches do not scroll it. In mode 0 its height is capped
 * at 62% of the screen height. Every other combination keeps normal ScrollView behavior.
 */
package app.pelrobex.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public final class LockableScrollView extends ScrollView {
    public final int mode;

    public LockableScrollView(Context context, int i) {
        super(context);
        this.mode = i;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        switch (this.mode) {
            case 1:
                return false;
            default:
                return super.onInterceptTouchEvent(motionEvent);
        }
    }

    @Override
    public final void onMeasure(int i, int i9) {
        switch (this.mode) {
            case 0:
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the view may be shorter but never
                // taller than the cap. On a 1080-pixel-high display the cap is (int)(669.6) = 669.
                // The parent's own height spec is ignored in this mode.
                super.onMeasure(i, View.MeasureSpec.makeMeasureSpec((int) (getResources().getDisplayMetrics().heightPixels * 0.62d), Integer.MIN_VALUE));
                return;
            default:
                super.onMeasure(i, i9);
                return;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        switch (this.mode) {
            case 1:
                return false;
            default:
                return super.onTouchEvent(motionEvent);
        }
    }
}
