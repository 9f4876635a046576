/*
 * Applies the result of an image load only if it is still current. Each view has a shared IntRef,
 * and a result is applied only while that IntRef still holds the id captured when this callback
 * was made. On onSuccess, the secondary view gets the drawable and fades to full opacity over 180 ms. On
 * onError, the primary view only fades in, and onStart does nothing.
 */
package app.pelrobex.ui;

import coil.target.Target;
import kotlin.jvm.internal.Ref;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageFadeCallback implements Target {
    public final int viewId;
    public final Ref.IntRef primaryTarget;
    public final ImageView primaryView;
    public final int expectedId;
    public final Ref.IntRef secondaryTarget;
    public final ImageView secondaryView;

    public ImageFadeCallback(int viewId, Ref.IntRef primaryTarget, ImageView primaryView, int expectedId, Ref.IntRef secondaryTarget, ImageView secondaryView) {
        this.viewId = viewId;
        this.primaryTarget = primaryTarget;
        this.primaryView = primaryView;
        this.expectedId = expectedId;
        this.secondaryTarget = secondaryTarget;
        this.secondaryView = secondaryView;
    }

    @Override
    public final void onStart(Drawable drawable) {
    }

    @Override
    public final void onSuccess(Drawable drawable) {
        int i = this.secondaryTarget.element;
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
    public final void onError(Drawable drawable) {
        int i = this.primaryTarget.element;
        int i2 = this.viewId;
        // The drawable passed in is not set on primaryView; only its alpha is animated.
        if (i2 == i) {
            ImageView imageView = this.primaryView;
            imageView.animate().alpha(1.0f).setDuration(180L).start();
        }
    }
}
