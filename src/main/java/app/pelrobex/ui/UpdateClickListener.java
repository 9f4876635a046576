/*
 * Click listener that starts downloading an offered update. It posts a "Downloading" status
 * through a ButtonStatus on the given button, then starts kotlin.concurrent.ThreadsKt.thread with a DownloadTask carrying the
 * activity, update and status.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.Button;

import app.pelrobex.MainActivity;

public final class UpdateClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final UpdateInfo update;
    public final Button button;

    public UpdateClickListener(MainActivity mainActivity, UpdateInfo updateInfo, Button button, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.update = updateInfo;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    // Mode 0 builds ButtonStatus with kind 1; every other mode uses kind 0. Apart
                    // from that the branches are identical.
                    ButtonStatus status = new ButtonStatus(button, 1);
                    MainActivity mainActivity = (MainActivity) activity;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "a");
                    UpdateInfo updateInfo = this.update;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(updateInfo, "upd");
                    // Example: version 2.3 shows "Downloading v2.3…" before the task starts, so
                    // the button reflects the click at once.
                    status.invoke("Downloading v" + updateInfo.version + "…");
                    DownloadTask downloadTask = new DownloadTask(mainActivity, updateInfo, status, 8);
                    kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, downloadTask);
                    return;
                }
            default:
                {
                    ButtonStatus status = new ButtonStatus(button, 0);
                    MainActivity mainActivity = (MainActivity) activity;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "a");
                    UpdateInfo updateInfo = this.update;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(updateInfo, "upd");
                    status.invoke("Downloading v" + updateInfo.version + "…");
                    DownloadTask downloadTask = new DownloadTask(mainActivity, updateInfo, status, 8);
                    kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, downloadTask);
                    return;
                }
        }
    }
}
