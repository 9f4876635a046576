/*
 * Runs one action on a stored download, chosen by kind. Kind 0 cancels it through DownloadManager.
 * Kind 1 starts offline playback in PlayerActivity, first recording the title for
 * continue-watching and as the last stream. Any other kind opens a confirm dialog whose accept
 * action is a kind-0 DownloadAction, so deletion always goes through the cancel path.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.pelrobex.PlayerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/** Actions on a stored download: delete it, play it offline, or ask before deleting it. */
public final class DownloadAction implements Function0 {
    public final int kind;
    public final Activity activity;
    public final MediaItem2 download;

    public DownloadAction(Activity activity, MediaItem2 mediaItem2, int i) {
        this.kind = i;
        this.activity = activity;
        this.download = mediaItem2;
    }

    public final Object invoke() {
        Activity activity = this.activity;
        MediaItem2 download = this.download;
        switch (this.kind) {
            case 0:
                DownloadManager downloadManager = DownloadManager.INSTANCE;
                // The download is identified to DownloadManager only by its itemId.
                DownloadManager.cancel(activity, download.itemId);
                return Unit.INSTANCE;
            case 1:
                DownloadManager downloadManager2 = DownloadManager.INSTANCE;
                Intrinsics.checkNotNullParameter(activity, "a");
                Intrinsics.checkNotNullParameter(download, "it");
                File file = download.mediaFile;
                // Playback needs both the state "done" and the media file still on disk. Otherwise
                // a toast is shown and nothing starts.
                if (!Intrinsics.areEqual(download.state, "done") || !file.exists()) {
                    Toast.makeText(activity, "That download isn't ready", 0).show();
                    return Unit.INSTANCE;
                }
                String str = download.itemId;
                String str2 = download.itemType;
                // titleId is derived from itemId and ":" through StringsKt.substringBefore, and is used both for
                // the continue entry and for the last-stream record.
                String titleId = StringsKt.substringBefore(str, ":", str);
                SyncStore syncStore = SyncStore.INSTANCE;
                SyncStore.addToContinue(activity, new Title(titleId, str2, download.showName, download.poster, null));
                SyncStore.setLastStream(activity, titleId, str);
                // Playback uses a file URI, with offline set to true. Duration and the intro and
                // credits markers come from the stored download.
                Intent intent = new Intent(activity, PlayerActivity.class).putExtra("url", Uri.fromFile(file).toString()).putExtra("title", DownloadManager.episodeLabel(download.season, download.episode, str2, download.showName)).putExtra("id", str).putExtra("titleId", titleId).putExtra("type", str2).putExtra("poster", download.poster).putExtra("offline", true).putExtra("durMs", download.durationMs).putExtra("introFrom", download.introFrom).putExtra("introTo", download.introTo).putExtra("credits", download.creditsFrom);
                // Only subtitle files that are still on disk are handed to the player.
                ArrayList<String> subPaths = new ArrayList<>();
                Iterator iterator = download.subPaths.iterator();
                while (iterator.hasNext()) {
                    String path = (String) iterator.next();
                    if (new File(path).exists()) {
                        subPaths.add(path);
                    }
                }
                // The filtered paths are copied into a fresh ArrayList for the extra, so an empty
                // list is still sent when no subtitle file remains.
                activity.startActivity(intent.putStringArrayListExtra("subPaths", new ArrayList<>(subPaths)));
                return Unit.INSTANCE;
            default:
                int i = DialogUtils.style;
                // Downloads still "downloading" or "queued" are asked about as stop-and-delete;
                // every other state gets the plain delete prompt.
                DialogUtils.confirm(this.activity, (Intrinsics.areEqual(download.state, "downloading") || Intrinsics.areEqual(download.state, "queued")) ? "Stop and delete this download?" : "Delete this download?", null, "Delete", true, new DownloadAction(this.activity, download, 0));
                return Unit.INSTANCE;
        }
    }

}
