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
            default:
                CloudMessage message = (CloudMessage) this.url;
                Intent intent = message.getIntent();
                // Reads the id from google.message_id, falling back to message_id.
                String messageId = intent.getStringExtra("google.message_id");
                if(messageId == null) {
                    messageId = intent.getStringExtra("message_id");
                }
                boolean noId = TextUtils.isEmpty(messageId);
                Integer productId = null;
                Task task;
                if (noId) {
                    task = Tasks.forResult(null);
                } else {
                    Bundle bundle = new Bundle();
                    Intent idIntent = message.getIntent();
                    String id = idIntent.getStringExtra("google.message_id");
                    if(id == null) {
                        id = idIntent.getStringExtra("message_id");
                    }

                    bundle.putString("google.message_id", id);
                    Intent productIntent = message.getIntent();
                    // The product id is added only when the intent has that extra, so the default
                    // 0 from getIntExtra is never sent.
                    if(productIntent.hasExtra("google.product_id")) {
                        productId = productIntent.getIntExtra("google.product_id", 0);
                    }

                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }

                    bundle.putBoolean("supports_message_handled", true);
                    u0.n_2 client = u0.n_2.a(this.ctx);
                    int requestId;
                    // Taking the id under the client's lock with a post-increment gives each
                    // concurrent request a distinct id.
                    synchronized (client) {
                        requestId = client.d++;
                    }
                    task = client.b(new u0.m_2(requestId, 2, bundle, 0));
                }

                u0.h_2 executor = u0.h_2.b;
                // Registered on both paths, so the latch is handed over whether or not a message
                // was sent.
                task.addOnCompleteListener(executor, new O0.k_2((CountDownLatch) this.states));
                break;
        }
    }
}
