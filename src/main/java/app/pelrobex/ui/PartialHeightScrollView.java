/*
 * ScrollView whose height is limited to a share of the display height, whatever height the parent
 * offers.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

public final class PartialHeightScrollView extends ScrollView {
    public final Activity activity;

    public PartialHeightScrollView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    // Caps the height at 62% of the screen.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so shorter content gives a shorter view, and
        // the parent's height spec is ignored. For example, a 1080 px display caps the view at 669
        // px, since 669.6 is truncated.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec((int) (this.activity.getResources().getDisplayMetrics().heightPixels * 0.62),
                Integer.MIN_VALUE));
    }
}
