/*
 * Calls a stored Function0 callback when run. The index picks a switch branch, but every branch,
 * including the default, reads MainActivity.isRunning and calls callback.invoke() the same way, so the
 * result does not depend on the index.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;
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
                boolean z = MainActivity.isRunning;
                this.callback.invoke();
                return;
            case 1:
                boolean z2 = MainActivity.isRunning;
                this.callback.invoke();
                return;
            case 2:
                boolean z3 = MainActivity.isRunning;
                this.callback.invoke();
                return;
            case 3:
                boolean z4 = MainActivity.isRunning;
                this.callback.invoke();
                return;
            case 4:
                boolean z5 = MainActivity.isRunning;
                this.callback.invoke();
                return;
            case 5:
                boolean z6 = MainActivity.isRunning;
                this.callback.invoke();
                return;
            default:
                boolean z7 = MainActivity.isRunning;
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
