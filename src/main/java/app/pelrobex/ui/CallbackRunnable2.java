/*
 * Runnable that delivers a captured UpdateInfo to a Function1 callback when run. Both branches of
 * the kind switch make the same call, so kind has no effect.
 */
package app.pelrobex.ui;

import kotlin.jvm.functions.Function1;

public final class CallbackRunnable2 implements Runnable {
    public final Function1 callback;
    public final UpdateInfo update;
    public final int kind;
    @Override
    public void run() {
        switch (kind) {
            case 0 -> callback.invoke(update);
            default -> callback.invoke(update);
        }
    }

    public CallbackRunnable2(Function1 callback, UpdateInfo update, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.update = update;
    }
}
