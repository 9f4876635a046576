/*
 * Calls a stored Function0 callback when run. The index picks a switch branch, but every branch,
 * including the default, calls callback.invoke() the same way, so the
 * result does not depend on the index.
 */
package app.pelrobex.ui;

import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {
    public final Function0 callback;

    /**
     * Any int is accepted; values outside 0 to 5 take the default branch.
     */
    public final int index;

    @Override // java.lang.Runnable
    public final void run() {

        switch (index) {
            case 0:
                this.callback.invoke();
                return;
            case 1:
                this.callback.invoke();
                return;
            case 2:
                this.callback.invoke();
                return;
            case 3:
                this.callback.invoke();
                return;
            case 4:
                this.callback.invoke();
                return;
            case 5:
                this.callback.invoke();
                return;
            default:
                this.callback.invoke();
                return;
        }
    }

    /**
     * The callback is stored as given and is first used when run() executes.
     */
    public CallbackRunnable(Function0 valueSupplier, int i) {

        this.index = i;
        this.callback = valueSupplier;
    }
}
