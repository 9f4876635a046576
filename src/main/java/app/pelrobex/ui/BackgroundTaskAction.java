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

public final class BackgroundTaskAction implements I1.a_2 {
    public final Object third;
    public final int kind;
    public final Object first, second;

    public BackgroundTaskAction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }




    @Override
    public final Object a() {
        switch (kind) {
            case 0: {
                DownloadManager downloadManager = DownloadManager.INSTANCE;
                final Activity activity = (Activity) this.first;
                final String id = (String) this.second;
                DownloadManager.cancel(activity, id);
                Object statusView = ((J1.q_2) this.third).a;
                if (statusView == null) {
                    J1.j_2.i("b");
                    throw null;
                }
                ((TextView) statusView).setText(DownloadManager.statusIcon(activity, id));
                Toast.makeText(activity, "Deleted", 0).show();
                return w1.j_2.c;
            }
            case 1: {
                final boolean flag = MainActivity.staticFlag;
                CheckBox checkBox = (CheckBox) this.first;
                final MainActivity mainActivity = (MainActivity) this.second;
                if (!checkBox.isChecked()) {
                    mainActivity.toast("Please accept the Terms & Privacy Policy to continue");
                } else {
                    final SyncStore syncStore = SyncStore.INSTANCE;
                    J1.j_2.e("ctx", mainActivity);
                    mainActivity.getSharedPreferences("pelrobex", 0).edit().putBoolean("acceptedLegal", true).apply();
                    ((I1.a_2) this.third).a();
                }
                return w1.j_2.c;
            }
            case 2: {
                final boolean flag = MainActivity.staticFlag;
                final w1.e_2 current = (w1.e_2) this.second;
                List options = (List) this.first;
                final w1.e_2 next = (w1.e_2) options.get((options.indexOf(current) + 1) % options.size());
                final SyncStore syncStore = SyncStore.INSTANCE;
                float floatValue = ((Number) next.b).floatValue();
                final MainActivity mainActivity = (MainActivity) this.third;
                SyncStore.setSubScale(mainActivity, floatValue);
                mainActivity.showPlaybackSettings();
                return w1.j_2.c;
            }
            case 3: {
                final boolean flag = MainActivity.staticFlag;
                EditText editText = (EditText) this.first;
                String email = P1.l_2.B0(editText.getText().toString()).toString();
                boolean blank = P1.l_2.j0(email);
                final MainActivity mainActivity = (MainActivity) this.third;
                if (blank || P1.l_2.j0(((EditText) this.second).getText())) {
                    mainActivity.toast("Enter email and password");
                } else {
                    mainActivity.toast("Signing in…");
                    SignInJob job = new SignInJob(mainActivity, email, ((EditText) this.second), null);
                    Q1.A_2.r(mainActivity.scope, null, job, 3);
                }
                return w1.j_2.c;
            }
            case 4: {
                final boolean flag = MainActivity.staticFlag;
                final SyncStore syncStore = SyncStore.INSTANCE;
                final MainActivity mainActivity = (MainActivity) this.first;
                final Title title = (Title) this.second;
                boolean added = SyncStore.toggleWatchlist(mainActivity, title);
                mainActivity.refreshLibrary();
                Object libraryPill = ((J1.q_2) this.third).a;
                if (libraryPill == null) {
                    J1.j_2.i("libPill");
                    throw null;
                }
                Button button = (Button) libraryPill;

                String id = title.titleId;
                button.setText(SyncStore.isInWatchlist(mainActivity, id) ? "✓ In Library" : "＋ Add to Library");
                mainActivity.toast(added ? "Added to Library" : "Removed from Library");
                mainActivity.onLibraryChanged(id);
                return w1.j_2.c;
            }
            case 5: {
                final boolean flag = MainActivity.staticFlag;
                MainActivity mainActivity = (MainActivity) this.first;
                mainActivity.openEpisode((MediaMeta) this.second, (Episode) this.third);
                return w1.j_2.c;
            }
            case 6: {
                final SyncStore syncStore = SyncStore.INSTANCE;
                MediaMeta meta = (MediaMeta) this.second;
                String id = meta.id;
                Title title = new Title(id, meta.type, meta.name, meta.poster, null);
                MainActivity mainActivity = (MainActivity) this.first;
                SyncStore.addToContinue(mainActivity, title);
                String syncId = meta.id;
                SyncStore.setLastStream(mainActivity, syncId, syncId);
                int value = PlayerActivity.staticValue;
                ResponseCache cache = ResponseCache.instance;
                Stream stream = (Stream) this.third;
                String rawStreamUrl = stream.url;
                boolean flag = MainActivity.staticFlag;
                String streamUrl = ResponseCache.toStreamHost(mainActivity.resolveStreamUrl(rawStreamUrl));
                String name = meta.name;
                String logo = meta.logo;
                AccountService.launchPlayer(mainActivity, streamUrl, name, id, null, null, meta.poster, syncId, meta.type, stream.subsJson, null, logo, null, 5168);
                return w1.j_2.c;
            }
            case 7: {
                final int playerValue = PlayerActivity.staticValue;
                EditText editText = (EditText) this.first;
                final PlayerActivity playerActivity = (PlayerActivity) this.second;
                String message = P1.l_2.B0(editText.getText().toString()).toString();
                if (!P1.l_2.j0(message)) {
                    ((Dialog) this.third).dismiss();
                    Player player = playerActivity.player;
                    long seconds = (player != null ? player.getCurrentPosition() : 0L) / 1000;
                    Intent intent = playerActivity.getIntent();
                    String title = "?";
                    String stringExtra;
                    if (intent != null && (stringExtra = intent.getStringExtra("title")) != null) {
                        title = stringExtra;
                    }
                    long secondsPerMinute = 60;
                    String where = "Player — " + title + " @ " + (seconds / secondsPerMinute) + "m" + (seconds % secondsPerMinute) + "s";
                    SyncStore syncStore = SyncStore.INSTANCE;
                    Profile activeProfile = SyncStore.getActiveProfile(playerActivity);
                    String profileLabel = "";
                    if (activeProfile != null) {
                        String idSuffix = P1.l_2.A0(activeProfile.id);
                        String profileName = activeProfile.name;
                        String label = profileName + " #" + idSuffix;
                        profileLabel = label != null ? label : "";
                    }
                    SendReportTask task = new SendReportTask(playerActivity, message, profileLabel, where, null);
                    Q1.A_2.r(playerActivity.scope, null, task, 3);
                } else {
                    playerActivity.toast("Say or type what's wrong first");
                }
                return w1.j_2.c;
            }
            default: {
                final Activity activity = (Activity) this.first;
                final UpdateInfo info = (UpdateInfo) this.second;
                final I1.l_2 callback = (I1.l_2) this.third;
                try {
                    File cacheDir = activity.getCacheDir();
                    File dir = new File(cacheDir, "updates");
                    dir.mkdirs();
                    File file = new File(dir, "update-" + info.version + ".apk");
                    InputStream input = new URL(info.apkUrl).openStream();
                    try {
                        FileOutputStream output = new FileOutputStream(file);
                        try {
                            J1.j_2.b(input);
                            W0.b_2.p(input, output);
                        } catch (Throwable t) {
                            android.support.v4.media.session.b_2.g(output, t);
                            throw t;
                        }
                        android.support.v4.media.session.b_2.g(output, null);
                    } catch (Throwable t) {
                        android.support.v4.media.session.b_2.g(input, t);
                        throw t;
                    }
                    android.support.v4.media.session.b_2.g(input, null);
                    activity.runOnUiThread(new MainTask(callback, info, activity, file, 5));
                } catch (Exception e) {
                    activity.runOnUiThread(new ActionTask(4, callback));
                }
                return w1.j_2.c;
            }
        }
    }
}
