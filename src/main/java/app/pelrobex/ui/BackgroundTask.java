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

    /** The trailer lookup (MainActivityAction2 0): type 2, run on its own thread, is ActionRunnable 1. */
    public String sourceId;
    public String name;
    public int mode;

    public BackgroundTask(String sourceId, MainActivity activity, String name, int mode) {
        this(2, activity, false);
        this.sourceId = sourceId;
        this.name = name;
        this.mode = mode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (type) {
            case 2:
                // ActionRunnable 1 is the trailer lookup itself.
                new ActionRunnable((MainActivity) this.target, this.sourceId, this.name, this.mode).run();
                return;
            case 0: {
                // A true flag picks the success text and false picks the retry text. The target
                // must be a MainActivity.
                String str = flag ? "Sent — thank you! \uD83D\uDEDF" : "Couldn't send — try again in a minute";
                ((MainActivity) this.target).showMessage(str);
                return;
            }
            case 1:
                ((AudioRendererEventListener.EventDispatcher) this.target).skipSilenceEnabledChanged(flag);
                return;
        }
    }

}
