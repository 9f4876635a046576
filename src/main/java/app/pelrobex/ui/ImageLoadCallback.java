/*
 * Serves as a per-ImageView callback with two modes, chosen by load. In load mode it fetches an
 * image for a view that has no drawable yet. The URL comes from the view's String tag through the
 * activity's resolver. In release mode it clears the image once the container has moved far
 * outside the visible band.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.ImageView;

import app.pelrobex.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImageLoadCallback implements Function1 {
    public final boolean load;
    public final MainActivity activity;
    public final View container;
    public final int width;
    public final int margin;

    public ImageLoadCallback(boolean z, MainActivity mainActivity, View view, int i, int i2) {
        this.load = z;
        this.activity = mainActivity;
        this.container = view;
        this.width = i;
        this.margin = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        ImageView imageView = (ImageView) obj;
        Intrinsics.checkNotNullParameter(imageView, "iv");
        if (this.load) {
            MainActivity mainActivity = this.activity;
            mainActivity.getClass();
            // Views that already show a drawable are skipped, so recycled or revisited views are
            // not fetched again.
            if (imageView.getDrawable() == null) {
                Object tag = imageView.getTag();
                String input;
                // A missing or non-String tag leaves input null and nothing is requested.
                if (tag instanceof String) {
                    input = (String) tag;
                } else {
                    input = null;
                }
                if (input != null) {
                    String imageUrl = mainActivity.resolveImageUrl(input);
                    ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
                    ImageRequest.Builder imageRequest = new ImageRequest.Builder(imageView.getContext());
                    imageRequest.data(imageUrl);
                    imageRequest.target(imageView);
                    imageLoader.enqueue(imageRequest.build());
                }
            }
        } else {
            // Example with width 1000 and margin 100: the image is cleared when the container's
            // right edge is below 800 or its left edge is beyond 1300.
            View view = this.container;
            // release images that have scrolled well outside the visible range
            if (view.getRight() < this.width - (this.margin * 2) || view.getLeft() > (this.margin * 3) + this.width) {
                MainActivity.clearImage(imageView);
            }
        }
        return Unit.INSTANCE;
    }
}
