/*
 * Calls a stored I1.a_2 callback when run. The index picks a switch branch, but every branch,
 * including the default, reads MainActivity.isRunning and calls callback.a() the same way, so the
 * result does not depend on the index.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

public final class CallbackRunnable implements Runnable {
    public final I1.a_2 callback;

    /**
     * Any int is accepted; values outside 0 to 5 take the default branch.
     */
    public final int index;

    @Override // java.lang.Runnable
    public final void run() {

        switch (index) {
            case 0:
                boolean z = MainActivity.isRunning;
                this.callback.a();
                return;
            case 1:
                boolean z2 = MainActivity.isRunning;
                this.callback.a();
                return;
            case 2:
                boolean z3 = MainActivity.isRunning;
                this.callback.a();
                return;
            case 3:
                boolean z4 = MainActivity.isRunning;
                this.callback.a();
                return;
            case 4:
                boolean z5 = MainActivity.isRunning;
                this.callback.a();
                return;
            case 5:
                boolean z6 = MainActivity.isRunning;
                this.callback.a();
                return;
            default:
                boolean z7 = MainActivity.isRunning;
                this.callback.a();
                return;
        }
    }

    /**
     * The callback is stored as given and is first used when run() executes.
     */
    public CallbackRunnable(I1.a_2 valueSupplier, int i) {

        this.index = i;
        this.callback = valueSupplier;
    }
}
