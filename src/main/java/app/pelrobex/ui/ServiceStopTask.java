/*
 * Two-step shutdown of a DownloadService. Kind 0 calls AppConfig.runNextDownload until it returns
 * false, then posts kind 1 to the service handler. Kind 1 cancels the idle stopper, leaves the
 * foreground state and stops the service.
 */
package app.pelrobex.ui;

import android.content.Context;
import android.os.Build;

import app.pelrobex.DownloadService;

public final class ServiceStopTask implements Runnable {
    public final int kind;
    public final DownloadService service;

    public ServiceStopTask(DownloadService downloadService, int kind) {
        this.kind = kind;
        this.service = downloadService;
    }

    @Override
    public final void run() {
        DownloadService downloadService = this.service;
        switch (kind) {
            case 0:
                int defaultState = DownloadService.DEFAULT_STATE;
                Context applicationContext = downloadService.getApplicationContext();
                try {
                    // The loop exits as soon as runNextDownload returns false. There is no cap on
                    // the number of passes.
                    while (true) {
                        AppConfig config = AppConfig.INSTANCE;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(applicationContext);
                        if (!config.runNextDownload(applicationContext)) {
                            break;
                        }
                    }
                } catch (Throwable ignored) {
                    // a failing step still lets the service stop below
                }
                // The stop step is posted to the handler, so it runs on the handler's thread
                // rather than the thread that ran the loop.
                downloadService.handler.post(new ServiceStopTask(downloadService, 1));
                return;
            default:
                // Removing idleStopper keeps an already queued idle stop from running after this
                // explicit stop.
                downloadService.handler.removeCallbacks(downloadService.idleStopper);
                // From API level 24 the stop goes through ServiceCompat.stopForeground with 1. Older levels call
                // stopForeground(true), which also removes the notification.
                if (Build.VERSION.SDK_INT >= 24) {
                    androidx.core.app.ServiceCompat.stopForeground(downloadService, 1);
                } else {
                    downloadService.stopForeground(true);
                }
                downloadService.stopSelf();
                return;
        }
    }
}
