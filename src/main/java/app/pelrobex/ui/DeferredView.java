/*
 * Holds a required rebuild action, an optional View and an optional WeakReference. MainMenuAction
 * pushes one of these, with both optional parts null, onto MainActivity.screenStack as the entry
 * for the Legal & About screen.
 */
package app.pelrobex.ui;

import android.view.View;

import java.lang.ref.WeakReference;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredView {
    public final Function0 action;
    public final WeakReference viewRef;
    public View view;

    public DeferredView(Function0 rebuild, View view, WeakReference weakReference) {
        Intrinsics.checkNotNullParameter(rebuild, "rebuild");
        this.action = rebuild;
        this.view = view;
        this.viewRef = weakReference;
    }
}
