/*
 * Runnable that handles three jobs, chosen by the integer type: 0 shows a send-result message on a
 * MainActivity, 1 passes the flag to an audio event dispatcher, and any other value refreshes an
 * l1.c installation entry. The target is cast to the class its type expects, so type and target
 * must be passed as a matching pair or run throws ClassCastException.
 */
package app.pelrobex.ui;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import app.pelrobex.MainActivity;

import java.io.IOException;

public final class BackgroundTask implements Runnable {

    public final Object target;
    public final int type;
    public final boolean flag;

    public BackgroundTask(int type, Object target, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 0: {
                // A true flag picks the success text and false picks the retry text. The target
                // must be a MainActivity.
                String str = flag ? "Sent — thank you! \uD83D\uDEDF" : "Couldn't send — try again in a minute";
                boolean initFlag = MainActivity.staticInitFlag;
                ((MainActivity) this.target).showMessage(str);
                return;
            }
            case 1:
                ((AudioRendererEventListener.EventDispatcher) this.target).skipSilenceEnabledChanged(flag);
                return;
            default: {
                // Reads the persisted installation entry under the cross-process lock, then refreshes it
                l1.c installations = (l1.c) this.target;
                boolean forceRefresh = flag;
                m1.a_2 entry;
                // The read holds the shared l1.c.m monitor. The object from h is released in
                // finally, so an exception from E() still frees it, and a null lock is skipped.
                synchronized (l1.c.m) {
                    W0.g_2 app = installations.a;
                    app.a();
                    C.j_2 lock = C.j_2.h(app.a);
                    try {
                        entry = installations.c_2.E();
                    } finally {
                        if (lock != null) {
                            lock.F();
                        }
                    }
                }
                m1.a_2 updated;
                try {
                    int status = entry.b;
                    // Status 5 or 3 always goes to i. Any other status is handled only when
                    // forceRefresh is set or d.a accepts the entry; otherwise the task ends
                    // without changing anything. An l1.e_2 thrown by either branch goes to j
                    // instead.
                    if (status != 5 && status != 3) {
                        if (!forceRefresh && !installations.d.a(entry)) {
                            return;
                        }
                        updated = installations.c(entry);
                    } else {
                        updated = installations.i(entry);
                    }
                } catch (l1.e_2 e) {
                    installations.j(e);
                    return;
                }
                // f and m run with the new entry before any outcome is reported, so they run even
                // when the result below is an error.
                installations.f(updated);
                installations.m(entry, updated);
                if (updated.b == 4) {
                    installations.l(updated.a);
                }
                int updatedStatus = updated.b;
                // The outcome depends on the updated status: 5 reports a new l1.e_2, 2 or 1
                // reports an IOException, and anything else passes the entry to k. Each path makes
                // exactly one call to j or k.
                if (updatedStatus == 5) {
                    installations.j(new l1.e_2());
                    return;
                } else if (updatedStatus == 2 || updatedStatus == 1) {
                    installations.j(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                    return;
                } else {
                    installations.k(updated);
                    return;
                }
            }
        }
    }

    /**
     * This constructor is a shortcut for the default branch without a forced refresh: type 2 falls
     * to the default case, and flag false leaves the decision to d.a.
     */
    public BackgroundTask(l1.c installations) {
        this.type = 2;
        this.target = installations;
        this.flag = false;
    }
}
