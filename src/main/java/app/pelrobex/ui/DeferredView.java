package app.pelrobex.ui;

import android.view.View;

import java.lang.ref.WeakReference;

public final class DeferredView {
    public final I1.a_2 action;
    public final WeakReference viewRef;
    public View view;

    public DeferredView(I1.a_2 rebuild, View view, WeakReference weakReference) {
        J1.j_2.e("rebuild", rebuild);
        this.action = rebuild;
        this.view = view;
        this.viewRef = weakReference;
    }
}
