/*
 * Captures everything an EpgLoader needs and, when run, passes a new EpgLoader built from those
 * values, together with the activity's scope, to BuildersKt.launch. Every run builds a fresh loader, and
 * the arguments are the ones fixed at construction, not read again from the activity.
 */
package app.pelrobex.ui;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.HashMap;

public final class LaunchCoroutineRunnable implements Runnable {
    public final MainActivity activity;

    public final Channel state;

    public final HashMap params;

    public final int index;

    public final Ref.IntRef callbacks;

    public final Ref.ObjectRef listener;

    public final String key;

    public final Program item;

    public final TextView label;

    public LaunchCoroutineRunnable(MainActivity activity, Channel state, HashMap params, int index, Ref.IntRef callbacks, Ref.ObjectRef listener, String key, Program item, TextView label) {
        this.activity = activity;
        this.state = state;
        this.params = params;
        this.index = index;
        this.callbacks = callbacks;
        this.listener = listener;
        this.key = key;
        this.item = item;
        this.label = label;
    }

    @Override
    public final void run() {
        // The trailing null inside the constructor call is the EpgLoader's last argument, after
        // the nine captured values.
        BuildersKt.launch(this.activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EpgLoader(this.activity, this.state, this.params, this.index, this.callbacks, this.listener, this.key, this.item, this.label, null));
    }
}
