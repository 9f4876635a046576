/*
 * Runnable with two jobs chosen by t. With 0, it waits for MainActivity to have a session, polling
 * every 200 ms, and then opens the stream at url. Otherwise, url is a CloudMessage whose intent carries
 * a message id. A request built from that id is sent through the u0.n_2 client, or a task from
 * Tasks.forResult is used when there is no id. The CountDownLatch in states is then handed to the
 * completion listener.
 */
package app.pelrobex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.pelrobex.MainActivity;

import java.util.concurrent.CountDownLatch;
import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import kotlin.jvm.internal.Ref;

public final class TaskRunnable implements Runnable {

    public final int t;
    public final Context ctx;
    public final Object url;
    public final Object states;

    public TaskRunnable(Context ctx, Object url, Object states, int t) {

        this.t = t;
        this.ctx = ctx;
        this.url = url;
        this.states = states;
    }

    @Override
    public final void run() {
        int count = 25;
        switch(t) {
            case 0:
                MainActivity activity = (MainActivity) this.ctx;
                if (activity.session != null) {
                    activity.openStream((String) this.url, "", "", "", true);
                } else {
                    // states holds a counter, and the value before the increment is compared. Runs
                    // that see 0 to 24 repost, and the 26th run stops, so it gives up silently
                    // after about 5 s of waiting.
                    int retry = ((Ref.IntRef) this.states).element++;
                    if (retry < count) {
                        activity.handler.postDelayed(this, 200L);
                    }
                }

                break;
        }
    }
}
