/*
 * Applies the result of an image load only if it is still current. Each view has a shared IntRef,
 * and a result is applied only while that IntRef still holds the id captured when this callback
 * was made. On k, the secondary view gets the drawable and fades to full opacity over 180 ms. On
 * l, the primary view only fades in, and f does nothing.
 */
package app.pelrobex.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageFadeCallback implements a0.b_2 {
    public final int viewId;
    public final J1.IntRef primaryTarget;
    public final ImageView primaryView;
    public final int expectedId;
    public final J1.IntRef secondaryTarget;
    public final ImageView secondaryView;

    public ImageFadeCallback(int viewId, J1.IntRef primaryTarget, ImageView primaryView, int expectedId, J1.IntRef secondaryTarget, ImageView secondaryView) {
        this.viewId = viewId;
        this.primaryTarget = primaryTarget;
        this.primaryView = primaryView;
        this.expectedId = expectedId;
        this.secondaryTarget = secondaryTarget;
        this.secondaryView = secondaryView;
    }

    @Override
    public final void f(Drawable drawable) {
    }

    @Override
    public final void k(Drawable drawable) {
        int i = this.secondaryTarget.a;
        int i2 = this.expectedId;
        // If a newer request has since stored 8 in secondaryTarget while expectedId is 7, the
        // drawable is dropped and the view is left as it is.
        if (i2 == i) {
            ImageView imageView = this.secondaryView;
            imageView.setImageDrawable(drawable);
            imageView.animate().alpha(1.0f).setDuration(180L).start();
        }
    }

    @Override
    public final void l(Drawable drawable) {
        int i = this.primaryTarget.a;
        int i2 = this.viewId;
        // The drawable passed in is not set on primaryView; only its alpha is animated.
        if (i2 == i) {
            ImageView imageView = this.primaryView;
            imageView.animate().alpha(1.0f).setDuration(180L).start();
        }
    }
}
