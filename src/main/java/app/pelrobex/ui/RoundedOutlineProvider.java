/*
 * Clips a view to a rounded rectangle covering its whole current size with a corner radius of 10
 * dp. Mode 0 converts the radius with MainActivity.dp, and any other mode uses PosterCard.dp with
 * the stored context.
 */
package app.pelrobex.ui;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import app.pelrobex.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final int mode;
    public final Context context;

    public RoundedOutlineProvider(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int i = this.mode;
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(outline, "o");
        // Width and height are read on every call, so the outline matches the view's size at that
        // moment.
        int width = view.getWidth();
        int height = view.getHeight();
        switch (i) {
            case 0: {
                // Mode 0 casts context to MainActivity; built with any other Context type, it
                // throws ClassCastException here.
                outline.setRoundRect(0, 0, width, height, ((MainActivity) this.context).dp(10));
                return;
            }
            default:
                outline.setRoundRect(0, 0, width, height, PosterCard.dp(this.context, 10));
                return;
        }
    }
}
