/*
 * Gives a view an oval outline that fills its full width and height. Shadows and clipping then
 * follow an ellipse, or a circle when the view is square.
 */
package app.pelrobex.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class OvalOutlineProvider extends ViewOutlineProvider {
    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
