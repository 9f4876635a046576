/*
 * Focus listener that grows a tile by 10% when it gains focus and returns it to normal size when
 * it loses focus, animating over 110 ms.
 */
package app.pelrobex.ui;

import android.view.View;


public final class FocusScaleListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View tile, boolean hasFocus) {
        float scale = hasFocus ? 1.1F : 1.0F;
        tile.animate().scaleX(scale).scaleY(scale).setDuration(110L).start();
    }
}
