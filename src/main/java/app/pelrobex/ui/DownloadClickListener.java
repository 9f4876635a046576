/*
 * On click, checks the item's download status. A finished download offers deletion through a
 * confirm dialog that runs BackgroundTaskAction. A queued or running one shows a toast and stops.
 * Any other status starts a stream lookup on a new thread with all the stored details.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.Toast;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class DownloadClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String itemId;
    public final Ref.ObjectRef stateRef;
    public final String title;
    public final String detail;
    public final int season;
    public final int episode;
    public final Function1 onProgress;
    public final String kind;
    public final String extra;

    public DownloadClickListener(int season, int episode, Function1 onProgress, Ref.ObjectRef stateRef, Activity activity, String itemId, String title, String detail, String kind, String extra) {
        this.activity = activity;
        this.itemId = itemId;
        this.stateRef = stateRef;
        this.title = title;
        this.detail = detail;
        this.season = season;
        this.episode = episode;
        this.onProgress = onProgress;
        this.kind = kind;
        this.extra = extra;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        DownloadManager downloadManager = DownloadManager.INSTANCE;
        Activity activity = this.activity;
        String id = this.itemId;
        String statusOf = DownloadManager.statusOf(activity, id);
        // The branches match on the status's hash and then confirm it with equals; an unknown
        // status, or one whose hash matches but whose text differs, falls through to start a
        // download.
        int iHashCode = statusOf.hashCode();
        Ref.ObjectRef grab = this.stateRef;
        if (iHashCode != -1211129254) {
            if (iHashCode != -948696717) {
                if (iHashCode == 3089282 && statusOf.equals("done")) {
                    DialogUtils.showConfirm(activity, "Delete this download?", "It's saved on this device — you can re-download any time.", "Delete", true, new BackgroundTaskAction(activity, id, grab, 0));
                    return;
                }
            } else if (statusOf.equals("queued")) {
                Toast.makeText(activity, "Already downloading — see the Downloads tab", 0).show();
                return;
            }
        } else if (statusOf.equals("downloading")) {
            Toast.makeText(activity, "Already downloading — see the Downloads tab", 0).show();
            return;
        }

        // On API 33 and up, asks for notification permission when it is not granted (0 is
        // PERMISSION_GRANTED) under request code 4471. The download goes ahead without waiting for
        // the answer, and any exception is ignored.
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                if (activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                    activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 4471);
                }
            } catch (Exception unused) {
            }
        }
        Toast.makeText(activity, "Finding a stream…", 0).show();
        // The lookup runs on a new plain thread, so onClick returns at once.
        new Thread(new DownloadLookupTask(this.season, this.episode, this.onProgress, grab, activity, id, this.title, this.detail, this.kind, this.extra)).start();
    }
}
