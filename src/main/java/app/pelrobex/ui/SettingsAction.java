/*
 * Runs one of many settings, navigation and sign-in actions against a MainActivity, chosen by an
 * integer id fixed at construction. Each call to invoke() switches on actionId. It then opens a screen
 * or dialog, changes a preference, starts a background task on the activity, or, for a few ids,
 * returns a Boolean to the caller. Every action that has no result returns the same Unit.INSTANCE
 * value, so callers can treat those returns alike. Both fields are final, so one instance can be
 * called repeatedly and always performs the same action.
 */
package app.pelrobex.ui;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import android.app.AlertDialog;
import android.view.View;

import app.pelrobex.MainActivity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements Function0 through its single invoke() method; one class serves many controls, which differ
 * only by the actionId they pass in.
 */
public final class SettingsAction implements Function0 {
    /**
     * Chooses the branch in invoke(). Ids 0 to 28 each have their own case, and any other value,
     * including a negative one, falls to the privacy policy branch.
     */
    public final int actionId;
    /**
     * The activity that every action works on; it is set once in the constructor and never
     * replaced.
     */
    public final MainActivity activity;

    public SettingsAction(MainActivity mainActivity, int actionId) {
        this.actionId = actionId;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.actionId) {
            case 0:
                // Id 0 hands off entirely to the static MainActivity.openAccountSettings, passing
                // the activity explicitly.
                MainActivity.openAccountSettings(this.activity);
                return Unit.INSTANCE;
            case 1: {
                MainActivity mainActivity = this.activity;
                // The message is shown before the LibrarySyncJob is created and handed to BuildersKt.launch
                // with the activity's scope. This branch reads no result from that call and
                // returns at once.
                mainActivity.showMessage("Syncing…");
                LibrarySyncJob librarySyncJob = new LibrarySyncJob(mainActivity, null);
                BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, librarySyncJob);
                return Unit.INSTANCE;
            }
            case 2: {
                SyncStore syncStore = SyncStore.INSTANCE;
                MainActivity mainActivity = this.activity;
                // The stash step runs before the account and token are overwritten with empty
                // strings, so it still runs while the old values are stored.
                SyncStore.stashAccount(mainActivity);
                SyncStore.setAccount(mainActivity, "");
                SyncStore.setToken(mainActivity, "");
                SyncStore.saveAddons(mainActivity, CollectionsKt.emptyList());
                SyncStore.clearUserData(mainActivity);
                // The Live TV fields are reset to their unloaded values, so no channels or source
                // from the signed-out session remain in them.
                mainActivity.liveTvLoaded = false;
                mainActivity.liveTvChannels = null;
                mainActivity.liveTvSource = "";
                ResponseCache responseCache = ResponseCache.instance;
                AbstractMap memoryCache = ResponseCache.memoryCache;
                // The clear runs while holding the map's own monitor, so other code that
                // synchronizes on memoryCache never observes it half cleared.
                synchronized (memoryCache) {
                    memoryCache.clear();
                }
                // The current tab is checked with Intrinsics.areEqual against "Live TV" and switched to
                // "Home", because the Live TV data was just dropped.
                if (Intrinsics.areEqual(mainActivity.currentTab, "Live TV")) {
                    mainActivity.currentTab = "Home";
                }
                mainActivity.showMessage("Signed out");
                // signedIn is set to false before rebuildUi runs, so any read of it during the
                // rebuild already sees the signed-out state.
                mainActivity.signedIn = false;
                mainActivity.rebuildUi();
                return Unit.INSTANCE;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                // Nothing is deleted here; deletion is left to the DialogClickListener on the
                // Delete button. Cancel has a null listener, so the dialog simply dismisses.
                new AlertDialog.Builder(mainActivity).setTitle("Delete account?").setMessage("This permanently deletes your account and synced library on the server. Your watch data on this device stays unless you clear the app.").setPositiveButton("Delete", new DialogClickListener(mainActivity, 0)).setNegativeButton("Cancel", null).create().show();
                return Unit.INSTANCE;
            }
            case 4: {
                // Each entry pairs a display name with a hex colour string. The first element,
                // read as getFirst(), is the name that is matched against the saved preference below.
                List accents = CollectionsKt.listOf(new Pair[]{new Pair("Royal (default)", "#7B5BF5"), new Pair("Gold", "#E0A400"), new Pair("Ocean", "#2E86F5"), new Pair("Crimson", "#E23B4E"), new Pair("Emerald", "#1DB954"), new Pair("Pink", "#E754A6"), new Pair("Sunset", "#F0702A"), new Pair("Teal", "#18B8A8")});
                // Icons are paired with accents by position, so this list needs at least as many
                // entries as accents or icons.get throws; both lists hold eight entries.
                List icons = CollectionsKt.listOf(new String[]{"🟣", "🟡", "🔵", "🔴", "🟢", "💗", "🟠", "🌊"});
                MainActivity mainActivity = this.activity;
                Iterator it = accents.iterator();
                int selected = 0;
                // Find the index of the saved accent, or -1 if none matches
                while (true) {
                    if (!it.hasNext()) {
                        selected = -1;
                        break;
                    }
                    Object accentName = ((Pair) it.next()).getFirst();
                    SyncStore syncStore = SyncStore.INSTANCE;
                    Intrinsics.checkNotNullParameter(mainActivity, "ctx");
                    // The saved name is read again from the "pelrobex" preferences on every
                    // pass, and a missing or null value becomes "Royal (default)", so the first
                    // accent is selected when nothing is saved. Example: a saved "Ocean" passes
                    // Royal (selected 0) and Gold (1), then stops at Ocean with selected 2. A name
                    // that is not in the list runs the iterator dry and leaves selected at -1.
                    String string = mainActivity.getSharedPreferences("pelrobex", 0).getString("accentName", "Royal (default)");
                    if (string == null) {
                        string = "Royal (default)";
                    }
                    if (Intrinsics.areEqual(accentName, string)) {
                        break;
                    }
                    selected++;
                }
                ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(accents, 10));
                int index = 0;
                for (Object item : accents) {
                    int next = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    Pair accent = (Pair) item;
                    // Labels are built in accents order, so label i corresponds to accents.get(i).
                    // For index 2 the label is the third icon, two spaces, then "Ocean".
                    labels.add(icons.get(index) + "  " + accent.getFirst());
                    index = next;
                }
                // The selector receives the same accents list, so a position picked among the
                // labels indexes straight into it. When no saved accent matched, selected is
                // passed on as -1.
                mainActivity.showChoiceDialog("Accent color", labels, selected, null, new SettingsSelector(accents, mainActivity));
                return Unit.INSTANCE;
            }
            case 5: {
                SyncStore syncStore = SyncStore.INSTANCE;
                // Reports the current show-titles setting without changing it; id 6 is the
                // matching toggle.
                return Boolean.valueOf(SyncStore.isShowTitles(this.activity));
            }
            case 6: {
                SyncStore syncStore = SyncStore.INSTANCE;
                MainActivity mainActivity = this.activity;
                // Toggles by writing the negation of the value just read, so calling it twice
                // restores the original setting.
                SyncStore.setShowTitles(mainActivity, !SyncStore.isShowTitles(mainActivity));
                return Unit.INSTANCE;
            }
            case 7: {
                // Returns whatever focusContent reports instead of the usual Unit.INSTANCE.
                return Boolean.valueOf(this.activity.focusContent());
            }
            case 8: {
                View view = this.activity.focusAnchor;
                // The check short-circuits: a null or detached anchor gives false without calling
                // requestFocus. Otherwise the result is whether the view actually took focus.
                return Boolean.valueOf(view != null && view.isAttachedToWindow() && view.requestFocus());
            }
            case 9: {
                this.activity.onBackPressed();
                return Unit.INSTANCE;
            }
            case 10: {
                this.activity.showSignIn();
                return Unit.INSTANCE;
            }
            case 11: {
                this.activity.showWelcome();
                return Unit.INSTANCE;
            }
            case 12: {
                this.activity.showSignUp();
                return Unit.INSTANCE;
            }
            case 13: {
                SyncStore syncStore = SyncStore.INSTANCE;
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter(mainActivity, "ctx");
                // Guest mode is written directly to the "pelrobex" preferences.
                // SharedPreferences apply() updates the in-memory values immediately and writes to
                // disk in the background, so rebuildUi can already read the new flag.
                mainActivity.getSharedPreferences("pelrobex", 0).edit().putBoolean("guest", true).apply();
                mainActivity.rebuildUi();
                return Unit.INSTANCE;
            }
            case 14: {
                this.activity.showSignIn();
                return Unit.INSTANCE;
            }
            case 15: {
                this.activity.onBackPressed();
                return Unit.INSTANCE;
            }
            case 16: {
                MainActivity mainActivity = this.activity;
                // The server sync task is started and the Home tab is selected immediately
                // afterwards; this branch reads nothing back from the sync call.
                BuildersKt.launch(mainActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ServerSyncTask(mainActivity, null));
                mainActivity.selectTab("Home");
                return Unit.INSTANCE;
            }
            case 17: {
                this.activity.showHome();
                return Unit.INSTANCE;
            }
            case 18: {
                this.activity.onBackPressed();
                return Unit.INSTANCE;
            }
            case 19: {
                this.activity.showProfileEditor();
                return Unit.INSTANCE;
            }
            case 20: {
                MainActivity mainActivity = this.activity;
                // A non-null loadJob is passed to Job.cancel before navigating away; a null job is
                // skipped.
                Job job = mainActivity.loadJob;
                if (job != null) {
                    job.cancel(null);
                }
                mainActivity.showWelcome();
                return Unit.INSTANCE;
            }
            case 21: {
                MainActivity mainActivity = this.activity;
                Job job = mainActivity.loadJob;
                if (job != null) {
                    job.cancel(null);
                }
                SyncStore syncStore = SyncStore.INSTANCE;
                // Guests skip profile selection and go straight to Home, while signed-in users get
                // the profile picker.
                if (SyncStore.isGuest(mainActivity)) {
                    mainActivity.showHome();
                } else {
                    mainActivity.showProfilePicker();
                }
                return Unit.INSTANCE;
            }
            case 22: {
                this.activity.onBackPressed();
                return Unit.INSTANCE;
            }
            case 23: {
                this.activity.showWelcome();
                return Unit.INSTANCE;
            }
            case 24: {
                this.activity.showHome();
                return Unit.INSTANCE;
            }
            case 25: {
                this.activity.onBackPressed();
                return Unit.INSTANCE;
            }
            case 26: {
                this.activity.showHome();
                return Unit.INSTANCE;
            }
            case 27: {
                this.activity.onBackPressed();
                return Unit.INSTANCE;
            }
            case 28: {
                MainActivity mainActivity = this.activity;
                // Shows the bundled terms text, held as one string literal, through showDocument.
                mainActivity.showDocument("Terms & Conditions", "\nTERMS AND CONDITIONS\n\nEffective date: September 2, 2026\n\nWelcome, and thanks for using the App. Please read these Terms carefully — they explain what the App is, what you can expect from it, and what we expect from you.\n\n1. ACCEPTING THESE TERMS\nBy installing or using the App, you agree to these Terms and to our Privacy Policy. If you do not agree, please do not use the App. If you are using the App on behalf of someone else, or you are under 18, the adult responsible for the account agrees to these Terms on your behalf. From time to time we may update these Terms; when we do, we will change the effective date above and note it in the update. Continuing to use the App after an update means you accept the revised Terms.\n\n2. WHAT THE APP IS\nThe App is a movie and television discovery guide and personal watch tracker. With it you can:\n• browse movies and shows, with posters, summaries, ratings, genres, runtimes, cast and crew, and full episode guides;\n• search for actors, directors, and other people, and see the movies and shows they have worked on;\n• watch trailers through third-party video services;\n• find out where a title is available to stream, rent, or buy — for example on Netflix, Hulu, Disney+, Max, Prime Video, Apple TV+, Paramount+, or Peacock — and tap through to that service;\n• keep a personal watchlist of things you want to watch, and mark movies and episodes as watched as you go;\n• optionally create an account so your watchlist, history, and progress follow you across your devices; and\n• optionally add your own third-party \"addons,\" and play media using the built-in player.\n\nThe App is a guide and a tracker. IT DOES NOT HOST, STORE, UPLOAD, OR PROVIDE ANY MOVIES, SHOWS, OR OTHER MEDIA, and it ships with no media sources built in. Any addon you choose to add is a separate third-party service that the App simply talks to on your behalf.\n\n3. WHO CAN USE IT\nYou must be at least 13 years old, or older if your country requires it. If you are under 18, use the App only with a parent or guardian who accepts these Terms for you. Movie and show information comes from public catalogs and can include titles of every maturity rating, so parents should supervise younger viewers.\n\n4. YOUR ACCOUNT\nCreating an account is optional — you can use the App as a guest and everything except cross-device sync will work. If you do create one, you are responsible for keeping your password private and for activity under your account. Tell us right away if you think someone else is using it. You can delete your account at any time from Settings; deleting it removes the library and profile information stored for that account on the service it is connected to.\n\n5. ADDONS AND OTHER SERVICES\n5.1 The App lets you add third-party addons by entering their address. Addons are built and run by other people, not by us. We do not create, host, control, endorse, or check any addon or anything an addon returns.\n5.2 You are responsible for the addons you add and for using them, and any content you reach through them, only in ways that are legal where you live and that respect the rights of content owners.\n5.3 \"Where to watch\" availability comes from third-party data and may be incomplete or out of date; the links are a convenience, and each service you tap through to has its own terms.\n5.4 We may block an addon from working in the App at any time, but we are not obligated to monitor any of them.\n\n6. USING THE APP RESPONSIBLY\nPlease do not: break any law; infringe anyone's copyright or other rights; access content you are not entitled to; disrupt or attack the App or any service it talks to; try to reverse engineer the App except where the law allows; or resell or sublicense the App.\n\n7. WHO OWNS WHAT\nThe App, its design, and its branding belong to us, and we grant you a personal, non-commercial, revocable license to use it. All movie and TV information, artwork, and logos belong to their respective owners and are shown through the services that provide them. This product uses the TMDB API but is not endorsed or certified by TMDB.\n\n8. COPYRIGHT CONCERNS\nThe App does not host content. If you believe something included with the App itself infringes your rights, contact us at support@app.example with the details (the work involved, where it appears, your contact information, a good-faith statement, and a statement that your report is accurate and you are authorized to make it). Concerns about anything a third-party addon provides should go to that addon's operator, who alone is responsible for it.\n\n9. AVAILABLE \"AS IS\"\nThe App is provided \"as is\" and \"as available,\" without warranties of any kind. We do not promise it will always be available, error-free, or that metadata and availability information will be accurate. You use the App at your own discretion and risk.\n\n10. LIMITS ON LIABILITY\nTo the fullest extent the law allows, we are not liable for indirect, incidental, special, or consequential damages, or for lost data, profits, or goodwill, arising from your use of the App. Our total liability will not exceed the greater of the amount you paid for the App in the past twelve months or ten U.S. dollars. Some places do not allow these limits, so parts of this section may not apply to you, and nothing here removes rights the law gives you that cannot be waived.\n\n11. YOU COVER MISUSE\nYou agree to cover us for claims and costs (including reasonable legal fees) that come from your misuse of the App, from addons you add and content you reach through them, or from your breaking these Terms or the law.\n\n12. ENDING USE\nYou can stop any time by uninstalling. We may suspend or end your access, including through an update, if you break these Terms. Sections that by their nature should survive (ownership, disclaimers, liability limits, indemnity, and these general terms) continue after you stop using the App.\n\n13. GENERAL\nThese Terms are governed by the laws of the United States and the developer's state of residence, without regard to conflict-of-law rules, and any dispute will be handled by the courts there. If any part of these Terms is unenforceable, the rest still applies. Our not enforcing a term is not a waiver of it. These Terms, together with the Privacy Policy, are the whole agreement between us about the App. Questions? Reach us at support@app.example.\n");
                return Unit.INSTANCE;
            }
            default: {
                MainActivity mainActivity = this.activity;
                // Any id not matched above lands here, not only 29, so an out-of-range id still
                // opens a document instead of failing.
                mainActivity.showDocument("Privacy Policy", "\nPRIVACY POLICY\n\nEffective date: September 2, 2026\n\nWe built this App to be a clean, honest movie guide and tracker. This policy explains, in plain language, what information is involved when you use it and where that information goes. The short version: the App itself carries no advertising, no analytics SDKs, and no hidden tracking, and most of your information simply lives on your device.\n\n1. WHAT THIS COVERS\nThis policy covers the CouchKing App — a discovery guide and watch tracker for movies and TV shows. It does not cover third-party services you choose to connect or tap through to; those have their own policies.\n\n2. INFORMATION STORED ON YOUR DEVICE\nWhen you use the App, the following is saved in the App's private storage on your device:\n• your watchlist and the titles and episodes you mark as watched;\n• where you left off in something, so you can resume;\n• your profiles (their names and picture choices), and per-profile preferences such as subtitle size, audio language, and autoplay;\n• the addresses of any addons you add.\nThis information stays on your device unless you create an account (see the next section). Uninstalling the App erases all of it.\n\n3. INFORMATION SENT TO A SERVICE YOU CONNECT\nThe App only creates an account or syncs your library when you choose to. If you sign up, sign in, or connect a service, the App sends that service:\n• your email address and a password, so it can recognize you on your other devices;\n• your watchlist, watched history, playback progress, and profiles, so they sync across your devices; and\n• which titles you open or play, so the service can offer personalized \"For You\" recommendations and, for the account owner, keep track of viewing.\nYou choose which service to connect. The App does not include one by default. Whatever service you connect handles this information under its own privacy policy, so review it before connecting. You can delete your account at any time from Settings, which removes this information from that service, and you can disconnect a service to stop syncing.\n\n4. INFORMATION THE APP DEVELOPER COLLECTS DIRECTLY\nThe App contains no advertising, no analytics, no crash-reporting SDKs, and no fingerprinting or telemetry that report to the App's developer. We do not build advertising profiles and we do not sell or rent personal information.\n\n5. NORMAL NETWORK REQUESTS\nLike any internet app, the App contacts services to do its job, and each request necessarily shows your IP address to the service contacted:\n• Movie and show information, artwork, and episode guides come from public catalog services (such as Cinemeta), and subtitle information may come from OpenSubtitles.\n• \"Where to watch,\" ratings, and people/cast search come from TMDB (themoviedb.org). This product uses the TMDB API but is not endorsed or certified by TMDB.\n• Tapping a trailer opens YouTube; tapping a \"where to watch\" link opens that provider or JustWatch. From that point their own privacy policies apply.\n• Any addon you add receives requests for the catalogs, information, or streams you ask for, which necessarily tells that addon what you requested. Addons are third-party services with their own privacy practices.\n\n6. PERMISSIONS\n• Internet — needed to load information and to reach any service or addon you add.\n• Install packages (sideloaded versions only) — used only to install an update you ask for. Versions installed from an app store update through the store and do not use this.\nThe App asks for nothing else: no location, no camera, no microphone, no contacts, and no access to your files outside its own private storage.\n\n7. CHILDREN\nThe App is not directed at children under 13, and we do not knowingly collect personal information from children. Catalog information shown in the App is public and may include titles of all maturity ratings, so we encourage parental supervision.\n\n8. SECURITY\nNetwork requests use HTTPS wherever the service supports it. Because most of your information stays on your device, your device's own security — a lock screen and up-to-date software — is an important safeguard.\n\n9. YOUR CHOICES AND RIGHTS\nYou can browse as a guest and keep everything on your device. If you created an account, you can view your data in the App, delete your account from Settings, or disconnect the service to stop syncing. If you want to make a privacy request, contact us at support@app.example and we will respond.\n\n10. CHANGES\nIf we update this policy, the new version ships with an App update and the effective date above changes; we will note meaningful changes in the update.\n\n11. CONTACT\nQuestions about this policy: email support@app.example.\n");
                return Unit.INSTANCE;
            }
        }
    }
}
