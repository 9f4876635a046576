/*
 * Watches a view's layout and, when its width or height actually changes, stores the new size in
 * the shared holders and asks MultiviewActivity to lay out its tiles again.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Ref;
import android.view.View;

import app.pelrobex.MultiviewActivity;

public final class ViewSizeWatcher implements View.OnLayoutChangeListener {
    public final MultiviewActivity activity;
    public final Ref.IntRef widthHolder;
    public final Ref.IntRef heightHolder;

    public ViewSizeWatcher(Ref.IntRef w, Ref.IntRef h, MultiviewActivity o) {
        widthHolder = w;
        heightHolder = h;
        activity = o;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int newW = right - left;
        int newH = bottom - top;
        // Zero or negative sizes are ignored, and an unchanged size causes no relayout; e.g.
        // 1280×720 reported twice calls layoutTiles once.
        if (newW > 0 && newH > 0) {
            if (newW != widthHolder.element || newH != heightHolder.element) {
                widthHolder.element = newW;
                heightHolder.element = newH;
                activity.layoutTiles();
            }

        }
    }
}
