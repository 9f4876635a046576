/*
 * Function0 behind settings and menu entries. The action code picks one behavior on MainActivity:
 * open settings, toggle new-episode notifications, open playback settings, show tips, open the
 * account screen, build the Legal & About screen, or react after an add-on connects. Codes 0 to 5
 * are matched explicitly, and every other value runs the last behavior. Each branch returns
 * Unit.INSTANCE.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class MainMenuAction implements Function0 {
    public final int action;
    public final MainActivity activity;

    public MainMenuAction(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }


    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0: {
                this.activity.showSettings();
                return Unit.INSTANCE;
            }
            // Action 1 flips the stored setting. For example, if it was on, it becomes false, no
            // permission request is made, and the push job is still rescheduled.
            case 1: {
                SyncStore syncStore = SyncStore.INSTANCE;
                MainActivity mainActivity = this.activity;
                boolean notify = !SyncStore.isNotifyNewEpisodes(mainActivity);
                // The new value is written to the notifNewEps key in the pelrobex preferences, the
                // same file used elsewhere in these actions.
                mainActivity.getSharedPreferences("pelrobex", 0).edit().putBoolean("notifNewEps", notify).apply();
                if (notify) {
                    mainActivity.requestNotificationPermission();
                }
                // This call runs whether notifications were just turned on or off; the settings
                // screen is then redrawn to show the new value.
                AccountService.schedulePushJob(mainActivity);
                mainActivity.showSettings();
                return Unit.INSTANCE;
            }
            case 2: {
                this.activity.showPlaybackSettings();
                return Unit.INSTANCE;
            }
            case 3: {
                // A fixed list of eight tip strings, shown with ValueMapper kind 15 as the item
                // mapper.
                List tips = CollectionsKt.listOf(new String[]{"↩️  Live TV: HOLD OK to flip back to your last channel (short press = controls)", "📺  Guide: BACK returns to the current time first; another BACK exits", "🔔  Live TV: hold OK on any upcoming game to get a reminder on your phone — turn on notifications in Settings on your phone first", "✓  Shows: hold OK on a season tab to mark the whole season watched", "🚫  Library: Settings → Hide watched removes finished titles from the grids", "🏠  Settings → Open app on: start in Live TV or Library instead of Home", "🎨  Settings → Accent color: each profile picks its own — it syncs to all devices", "⏩  Player: hold FF/RW for stepped shuttle; Restart button starts over"});
                ValueMapper valueMapper = new ValueMapper(15);
                this.activity.showListDialog("Tips & shortcuts", tips, -1, null, valueMapper);
                return Unit.INSTANCE;
            }
            case 4: {
                this.activity.showAccountScreen();
                return Unit.INSTANCE;
            }
            // Action 5 builds the Legal & About screen by hand.
            case 5: {
                MainActivity mainActivity = this.activity;
                mainActivity.getClass();
                String version = "?";
                DeferredView deferredView = new DeferredView(new SettingsAction(mainActivity, 26), null, null);
                // A DeferredView with rebuild action SettingsAction 26 is pushed onto screenStack
                // before anything is drawn, so the stack holds an entry for this screen while it
                // is shown.
                mainActivity.screenStack.addLast(deferredView);
                LinearLayout layout = mainActivity.newVerticalLayout();
                int padding = mainActivity.dp(16);
                layout.setPadding(padding, padding, padding, padding);
                // The back button runs SettingsAction 27; the two legal rows use SettingsAction 28
                // and 29.
                layout.addView(mainActivity.backButton(new SettingsAction(mainActivity, 27)));
                layout.addView(mainActivity.headerText("Legal & About", 24.0f));
                layout.addView(mainActivity.settingsRow("", "Terms & Conditions", "", new SettingsAction(mainActivity, 28)));
                layout.addView(mainActivity.settingsRow("", "Privacy Policy", "", new SettingsAction(mainActivity, 29)));
                try {
                    // If the package lookup throws or gives a null versionName, the Version row
                    // shows "?".
                    String versionName = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
                    if (versionName != null) {
                        version = versionName;
                    }
                } catch (Exception ignored) {
                }
                layout.addView(mainActivity.settingsRow("", "Version", version, new MenuEntryValues(0)));
                layout.addView(mainActivity.settingsRow("🛟", "Report a problem", "Say or type it — we'll see it right away", new MainActivityAction(mainActivity, 0)));
                // The layout is wrapped in a scroll container before it is shown.
                mainActivity.showScreen(mainActivity.wrapInScroll(layout));
                return Unit.INSTANCE;
            }
            // The default branch runs for any other code. The toast depends on whether any add-ons
            // are stored yet.
            default: {
                SyncStore syncStore = SyncStore.INSTANCE;
                MainActivity mainActivity = this.activity;
                String message;
                if (SyncStore.loadAddons(mainActivity).isEmpty()) {
                    message = "Connected — you'll be enabled shortly";
                } else {
                    message = "Added";
                }
                mainActivity.toast(message);
                // When profiles exist, profilePicked is cleared so the profile picker opens; with
                // none, the account screen opens instead.
                if (!SyncStore.loadProfiles(mainActivity).isEmpty()) {
                    mainActivity.profilePicked = false;
                    mainActivity.showProfiles();
                } else {
                    mainActivity.showAccountScreen();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
