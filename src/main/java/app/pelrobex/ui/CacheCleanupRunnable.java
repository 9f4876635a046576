/*
 * Runnable with two behaviours picked by mode. Mode 0 deletes every entry in FileStore.cacheDir
 * whose last-modified time is older than the cutoff, and passes any error to ResultKt.createFailure instead of
 * throwing. Any other mode only reads AlarmManagerSchedulerBroadcastReceiver.a and does nothing
 * else.
 */
package app.pelrobex.ui;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import java.io.File;

public final class CacheCleanupRunnable implements Runnable {
    public final int mode;

    public CacheCleanupRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                {
                    try {
                        // Delete cached files older than seven days
                        long cutoff = System.currentTimeMillis() - 604800000L;
                        File dir = FileStore.cacheDir;
                        if (dir != null) {
                            // listFiles returns null when the directory is missing or cannot be
                            // listed, in which case nothing is deleted.
                            File[] files = dir.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    if (file.lastModified() < cutoff) {
                                        // The boolean result of delete is ignored, so a file that
                                        // cannot be removed is skipped and the loop moves on.
                                        file.delete();
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        kotlin.ResultKt.createFailure(e);
                    }
                    return;
                }
            default:
                {
                    return;
                }
        }
    }
}
