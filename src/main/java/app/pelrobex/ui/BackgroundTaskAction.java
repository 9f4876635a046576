/*
 * Function0 holding three untyped slots and a kind code. On invoke, kind selects one of nine
 * actions: cancel a download, accept the legal terms, cycle the subtitle scale, sign in, toggle
 * the watchlist, open an episode, play a stream, send a player problem report, or download an
 * update APK. The runtime types of first, second and third depend entirely on kind, and a wrongly
 * paired slot fails its cast. Any kind outside 0 to 7 runs the update download. That download does
 * blocking network and file I/O and posts its outcome back with runOnUiThread.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.Player;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class BackgroundTaskAction implements Function0 {
    public final Object third;
    public final int kind;
    /**
     * What first, second and third hold depends on kind; each case lists the types it casts them
     * to.
     */
    public final Object first, second;

    public BackgroundTaskAction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }




    @Override
    public final Object invoke() {
        switch (kind) {
            // Kind 0 expects an Activity, a download id, and a Ref.ObjectRef that holds the status
            // TextView. It cancels the download first and only then refreshes the status icon.
            case 0: {
                DownloadManager downloadManager = DownloadManager.INSTANCE;
                final Activity activity = (Activity) this.first;
                final String id = (String) this.second;
                DownloadManager.cancel(activity, id);
                Object statusView = ((Ref.ObjectRef) this.third).element;
                // The ref must be filled before this runs. If it is empty, the exception names b
                // and is thrown after the cancel has already taken effect.
                if (statusView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ((TextView) statusView).setText(DownloadManager.statusIcon(activity, id));
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, "Deleted", 0).show();
                return Unit.INSTANCE;
            }
            // Kind 1 expects the consent CheckBox, the MainActivity, and the callback to run once
            // the terms are accepted.
            case 1: {
                CheckBox checkBox = (CheckBox) this.first;
                final MainActivity mainActivity = (MainActivity) this.second;
                if (!checkBox.isChecked()) {
                    mainActivity.toast("Please accept the Terms & Privacy Policy to continue");
                } else {
                    final SyncStore syncStore = SyncStore.INSTANCE;
                    Intrinsics.checkNotNullParameter(mainActivity, "ctx");
                    // apply() updates the in-memory preferences at once and writes them to disk in
                    // the background, so the callback below already sees acceptedLegal as true.
                    mainActivity.getSharedPreferences("pelrobex", 0).edit().putBoolean("acceptedLegal", true).apply();
                    ((Function0) this.third).invoke();
                }
                return Unit.INSTANCE;
            }
            // Kind 2 expects the option list, the current option and the MainActivity. It steps to
            // the next option and wraps around. Example: with 3 options and the current one at
            // index 2, (2 + 1) % 3 = 0 picks the first. If current is not in the list, indexOf
            // gives -1 and index 0 is chosen. The list must be non-empty because its size is the
            // modulus.
            case 2: {
                final Pair current = (Pair) this.second;
                List options = (List) this.first;
                final Pair next = (Pair) options.get((options.indexOf(current) + 1) % options.size());
                final SyncStore syncStore = SyncStore.INSTANCE;
                float floatValue = ((Number) next.getSecond()).floatValue();
                final MainActivity mainActivity = (MainActivity) this.third;
                // The Pair's second value is the new subtitle scale. The settings screen is
                // rebuilt afterwards so it shows the change.
                SyncStore.setSubScale(mainActivity, floatValue);
                mainActivity.showPlaybackSettings();
                return Unit.INSTANCE;
            }
            // Kind 3 expects the email field, the password field and the MainActivity.
            case 3: {
                EditText editText = (EditText) this.first;
                String email = StringsKt.trim(editText.getText().toString()).toString();
                boolean blank = StringsKt.isBlank(email);
                final MainActivity mainActivity = (MainActivity) this.third;
                // The email is trimmed before the blank check. The password is only checked for
                // blankness, and SignInJob receives the password EditText itself rather than its
                // text.
                if (blank || StringsKt.isBlank(((EditText) this.second).getText())) {
                    mainActivity.toast("Enter email and password");
                } else {
                    mainActivity.toast("Signing in…");
                    SignInJob job = new SignInJob(mainActivity, email, ((EditText) this.second), null);
                    // The job is launched in the activity's scope with default start, so it is
                    // scheduled at once; its outcome is handled inside SignInJob.
                    BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
                }
                return Unit.INSTANCE;
            }
            // Kind 4 expects the MainActivity, the Title, and a ref to the library Button.
            case 4: {
                final SyncStore syncStore = SyncStore.INSTANCE;
                final MainActivity mainActivity = (MainActivity) this.first;
                final Title title = (Title) this.second;
                boolean added = SyncStore.toggleWatchlist(mainActivity, title);
                mainActivity.refreshLibrary();
                Object libraryPill = ((Ref.ObjectRef) this.third).element;
                if (libraryPill == null) {
                    // An empty ref throws here, after the watchlist has already been toggled and
                    // the library refreshed.
                    Intrinsics.throwUninitializedPropertyAccessException("libPill");
                    throw null;
                }
                Button button = (Button) libraryPill;

                String id = title.titleId;
                // The button label reads the stored watchlist state back, while the toast below
                // relies on the value that toggleWatchlist returned.
                button.setText(SyncStore.isInWatchlist(mainActivity, id) ? "✓ In Library" : "＋ Add to Library");
                mainActivity.toast(added ? "Added to Library" : "Removed from Library");
                mainActivity.onLibraryChanged(id);
                return Unit.INSTANCE;
            }
            // Kind 5 expects the MainActivity, the MediaMeta and the Episode, and hands them
            // straight to openEpisode.
            case 5: {
                MainActivity mainActivity = (MainActivity) this.first;
                mainActivity.openEpisode((MediaMeta) this.second, (Episode) this.third);
                return Unit.INSTANCE;
            }
            // Kind 6 expects the MainActivity, the MediaMeta and the chosen Stream. It records the
            // title in continue-watching, stores the last stream, then resolves and rewrites the
            // stream URL before launching the player.
            case 6: {
                final SyncStore syncStore = SyncStore.INSTANCE;
                MediaMeta meta = (MediaMeta) this.second;
                String id = meta.id;
                Title title = new Title(id, meta.type, meta.name, meta.poster, null);
                MainActivity mainActivity = (MainActivity) this.first;
                SyncStore.addToContinue(mainActivity, title);
                String syncId = meta.id;
                // meta.id is passed as both the key and the value.
                SyncStore.setLastStream(mainActivity, syncId, syncId);
                ResponseCache cache = ResponseCache.instance;
                Stream stream = (Stream) this.third;
                String rawStreamUrl = stream.url;
                // The raw URL goes through resolveStreamUrl first and then through
                // ResponseCache.toStreamHost.
                String streamUrl = ResponseCache.toStreamHost(mainActivity.resolveStreamUrl(rawStreamUrl));
                String name = meta.name;
                String logo = meta.logo;
                AccountService.launchPlayer(mainActivity, streamUrl, name, id, null, null, meta.poster, syncId, meta.type, stream.subsJson, null, logo, null, 5168);
                return Unit.INSTANCE;
            }
            // Kind 7 expects the message EditText, the PlayerActivity and the report Dialog. A
            // blank message leaves the dialog open and shows a toast instead.
            case 7: {
                EditText editText = (EditText) this.first;
                final PlayerActivity playerActivity = (PlayerActivity) this.second;
                String message = StringsKt.trim(editText.getText().toString()).toString();
                if (!StringsKt.isBlank(message)) {
                    ((Dialog) this.third).dismiss();
                    Player player = playerActivity.player;
                    // The player position in milliseconds is converted to whole seconds, and is 0
                    // when there is no player. For example, 125400 ms becomes 125 s.
                    long seconds = (player != null ? player.getCurrentPosition() : 0L) / 1000;
                    Intent intent = playerActivity.getIntent();
                    String title = "?";
                    String stringExtra;
                    if (intent != null && (stringExtra = intent.getStringExtra("title")) != null) {
                        title = stringExtra;
                    }
                    long secondsPerMinute = 60;
                    // The location is written as minutes and seconds without zero-padding. For
                    // example, 125 s in a title called Film gives "Player — Film @ 2m5s".
                    String where = "Player — " + title + " @ " + (seconds / secondsPerMinute) + "m" + (seconds % secondsPerMinute) + "s";
                    SyncStore syncStore = SyncStore.INSTANCE;
                    Profile activeProfile = SyncStore.getActiveProfile(playerActivity);
                    String profileLabel = "";
                    if (activeProfile != null) {
                        // The profile label is the profile name followed by the last four
                        // characters of its id. For example, name Kids with an id ending in 9f3a
                        // gives "Kids #9f3a". An id shorter than four characters is used whole.
                        String idSuffix = StringsKt.takeLast(activeProfile.id, 4);
                        String profileName = activeProfile.name;
                        String label = profileName + " #" + idSuffix;
                        profileLabel = label != null ? label : "";
                    }
                    // With no active profile, the report is sent with an empty profile label.
                    SendReportTask task = new SendReportTask(playerActivity, message, profileLabel, where, null);
                    BuildersKt.launch(playerActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
                } else {
                    playerActivity.toast("Say or type what's wrong first");
                }
                return Unit.INSTANCE;
            }
            // Any other kind expects an Activity, an UpdateInfo and a result callback. It
            // downloads the APK into the cache directory.
            default: {
                final Activity activity = (Activity) this.first;
                final UpdateInfo info = (UpdateInfo) this.second;
                final Function1 callback = (Function1) this.third;
                try {
                    File cacheDir = activity.getCacheDir();
                    File dir = new File(cacheDir, "updates");
                    dir.mkdirs();
                    // The file is named after the version, so different versions sit side by side,
                    // and FileOutputStream truncates an earlier download of the same version.
                    File file = new File(dir, "update-" + info.version + ".apk");
                    // openStream blocks until the connection is open, and any failure from here on
                    // lands in the catch below.
                    InputStream input = new URL(info.apkUrl).openStream();
                    try {
                        FileOutputStream output = new FileOutputStream(file);
                        try {
                            Intrinsics.checkNotNull(input);
                            ByteStreamsKt.copyTo(input, output, 8192);
                        } catch (Throwable t) {
                            // closeFinally closes the output and attaches any close error to t as
                            // a suppressed exception, so the copy failure is the one that
                            // surfaces.
                            CloseableKt.closeFinally(output, t);
                            throw t;
                        }
                        CloseableKt.closeFinally(output, null);
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(input, t);
                        throw t;
                    }
                    // Streams close innermost first: the output before the input, on both the
                    // success path and the failure path.
                    CloseableKt.closeFinally(input, null);
                    // On success, the callback, the info and the finished file are posted to the
                    // UI thread inside MainTask.
                    activity.runOnUiThread(new MainTask(callback, info, activity, file, 5));
                } catch (Exception e) {
                    // Any Exception, whether from the network, mkdirs or writing, posts ActionTask
                    // kind 4 with the callback instead.
                    activity.runOnUiThread(new ActionTask(4, callback));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
