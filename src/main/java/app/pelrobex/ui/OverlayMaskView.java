/*
 * Paints a translucent scrim over the whole view with a rounded hole cut near the top right
 * corner. Each draw rebuilds one reused Path from the view's current size and the density given at
 * construction, then fills it with the single Paint.
 */
package app.pelrobex.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.pelrobex.PlayerActivity;

/**
 * View that draws a dark scrim over its whole area, leaving a rounded window
 * open near the top right corner.
 */
public final class OverlayMaskView extends View {
    public final float density;
    public final Paint paint;
    public final Path path;

    public OverlayMaskView(final PlayerActivity playerActivity, final float density) {
        super(playerActivity);
        this.density = density;
        final Paint paint = new Paint(1);
        paint.setColor(-150402286);
        this.paint = paint;
        this.path = new Path();
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final Path getPath() {
        return this.path;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        final Path path = this.path;
        // The path is reused across draws, so clearing it first stops old shapes from piling up
        // and stale sizes from surviving a resize.
        path.reset();
        // Even-odd filling turns the rounded rectangle into a hole in the full-size rectangle.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0.0f, 0.0f, (float)this.getWidth(), (float)this.getHeight(), Path.Direction.CW);
        // The hole runs from width minus 424 dp to width minus 24 dp across and from 20 dp to 245
        // dp down, with 10 dp corners, each truncated to whole pixels; at density 2 and width 1920
        // that gives x 1072 to 1872, y 40 to 490 and radius 20.
        path.addRoundRect(new RectF(this.getWidth() - (int)(424 * this.density), (float)(int)(20 * this.density), this.getWidth() - (float)(int)(24 * this.density), (float)(int)(245 * this.density)), (float)(int)(10 * this.density), (float)(int)(10 * this.density), Path.Direction.CW);
        canvas.drawPath(path, this.paint);
    }
}
