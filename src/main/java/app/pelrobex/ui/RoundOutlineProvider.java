/*
 * Gives a view a rounded-rectangle outline across its full bounds. The corner radius in pixels is
 * the given radius times ten.
 */
package app.pelrobex.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;


public final class RoundOutlineProvider extends ViewOutlineProvider {
    public final float radius;

    public RoundOutlineProvider(float f) {
        this.radius = f;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int width = view.getWidth();
        int height = view.getHeight();
        // The product is truncated to an int. For example, a radius of 1.5 gives 15 pixels and a
        // radius of 1.19 gives 11.
        outline.setRoundRect(0, 0, width, height, (int) (this.radius * 10));
    }
}
