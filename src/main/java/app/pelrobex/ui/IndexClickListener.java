/*
 * When clicked, sends baseValue.element plus this listener's fixed offset to the callback. It then posts
 * a FocusRunnable3 with the offset on the container view, so that runnable runs only after the
 * callback has returned and the current event has finished.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class IndexClickListener implements View.OnClickListener {
    public final int offset;
    public final Function1 callback;
    public final Ref.IntRef baseValue;
    public final FrameLayout view;

    public IndexClickListener(int i, Function1 callback1, Ref.IntRef intRef, FrameLayout frameLayout) {
        this.offset = i;
        this.callback = callback1;
        this.baseValue = intRef;
        this.view = frameLayout;
    }

    @Override
    public final void onClick(View view) {
        // The base is read at click time, so later changes to the shared holder shift the result,
        // e.g. base 20 with offset 3 reports 23.
        Integer num = this.baseValue.element + this.offset;
        this.callback.invoke(num);
        View view2 = this.view;
        view2.post(new FocusRunnable3(view2, this.offset, 0));
    }
}
