/*
 * Dispatches clicks for the main screen's buttons, with one instance per button and the
 * constructor's kind choosing the action in onClick. Kinds 0 to 4 hand straight off to
 * MainActivity: reloading the catalog, opening the app's store listing, showing the terms or
 * privacy text, or prompting for a profile. Kind 5 builds a scrollable region picker from
 * activity.regionsJson and marks the entry tied to activity.selectedRegion. Any other kind starts
 * a sync, but only when SyncStore reports at least one saved profile; otherwise the profile prompt
 * opens instead.
 */
package app.pelrobex.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MainClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and is fixed at construction; any value outside 0 to 5 falls
     * to the sync branch.
     */
    public final int kind;
    /**
     * Target of every action, and also the Context used for the intents, the dialog and the views
     * built in the region picker.
     */
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // Every branch ends in return, so no case falls through into the next one even though
        // there are no break statements.
        switch (this.kind) {
            case 0:
                this.activity.reloadCatalog();
                return;
            case 1:
                Context context = this.activity;
                // Both targets are built from the running package name, so the same code opens the
                // listing of whichever package this build is installed as; the first uses the
                // store app's market scheme, the second is an ordinary web address for the same
                // listing.
                String marketUrl = "market://details?id=" + context.getPackageName();
                String webUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                try {
                    // startActivity throws, typically ActivityNotFoundException, when no installed
                    // app handles the market scheme; the catch then retries with the web address.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(marketUrl)));
                    return;
                } catch (Exception e) {
                    // If the web fallback also fails, the exception is dropped and the click does
                    // nothing, so a device with neither handler does not crash the activity.
                    try { context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webUrl))); } catch (Exception ignored) { }
                    return;
                }
            case 2:
                // The whole terms text is passed inline as one literal together with its title;
                // nothing is loaded from resources, so changing the wording means editing this
                // string.
                this.activity.showDocument("Terms & Conditions", "\nTERMS AND CONDITIONS\n\nEffective date: September 2, 2026\n\nWelcome, and thanks for using the App. Please read these Terms carefully — they explain what the App is, what you can expect from it, and what we expect from you.\n\n1. ACCEPTING THESE TERMS\nBy installing or using the App, you agree to these Terms and to our Privacy Policy. If you do not agree, please do not use the App. If you are using the App on behalf of someone else, or you are under 18, the adult responsible for the account agrees to these Terms on your behalf. From time to time we may update these Terms; when we do, we will change the effective date above and note it in the update. Continuing to use the App after an update means you accept the revised Terms.\n\n2. WHAT THE APP IS\nThe App is a movie and television discovery guide and personal watch tracker. With it you can:\n• browse movies and shows, with posters, summaries, ratings, genres, runtimes, cast and crew, and full episode guides;\n• search for actors, directors, and other people, and see the movies and shows they have worked on;\n• watch trailers through third-party video services;\n• find out where a title is available to stream, rent, or buy — for example on Netflix, Hulu, Disney+, Max, Prime Video, Apple TV+, Paramount+, or Peacock — and tap through to that service;\n• keep a personal watchlist of things you want to watch, and mark movies and episodes as watched as you go;\n• optionally create an account so your watchlist, history, and progress follow you across your devices; and\n• optionally add your own third-party \"addons,\" and play media using the built-in player.\n\nThe App is a guide and a tracker. IT DOES NOT HOST, STORE, UPLOAD, OR PROVIDE ANY MOVIES, SHOWS, OR OTHER MEDIA, and it ships with no media sources built in. Any addon you choose to add is a separate third-party service that the App simply talks to on your behalf.\n\n3. WHO CAN USE IT\nYou must be at least 13 years old, or older if your country requires it. If you are under 18, use the App only with a parent or guardian who accepts these Terms for you. Movie and show information comes from public catalogs and can include titles of every maturity rating, so parents should supervise younger viewers.\n\n4. YOUR ACCOUNT\nCreating an account is optional — you can use the App as a guest and everything except cross-device sync will work. If you do create one, you are responsible for keeping your password private and for activity under your account. Tell us right away if you think someone else is using it. You can delete your account at any time from Settings; deleting it removes the library and profile information stored for that account on the service it is connected to.\n\n5. ADDONS AND OTHER SERVICES\n5.1 The App lets you add third-party addons by entering their address. Addons are built and run by other people, not by us. We do not create, host, control, endorse, or check any addon or anything an addon returns.\n5.2 You are responsible for the addons you add and for using them, and any content you reach through them, only in ways that are legal where you live and that respect the rights of content owners.\n5.3 \"Where to watch\" availability comes from third-party data and may be incomplete or out of date; the links are a convenience, and each service you tap through to has its own terms.\n5.4 We may block an addon from working in the App at any time, but we are not obligated to monitor any of them.\n\n6. USING THE APP RESPONSIBLY\nPlease do not: break any law; infringe anyone's copyright or other rights; access content you are not entitled to; disrupt or attack the App or any service it talks to; try to reverse engineer the App except where the law allows; or resell or sublicense the App.\n\n7. WHO OWNS WHAT\nThe App, its design, and its branding belong to us, and we grant you a personal, non-commercial, revocable license to use it. All movie and TV information, artwork, and logos belong to their respective owners and are shown through the services that provide them. This product uses the TMDB API but is not endorsed or certified by TMDB.\n\n8. COPYRIGHT CONCERNS\nThe App does not host content. If you believe something included with the App itself infringes your rights, contact us at support@reelshelf.example with the details (the work involved, where it appears, your contact information, a good-faith statement, and a statement that your report is accurate and you are authorized to make it). Concerns about anything a third-party addon provides should go to that addon's operator, who alone is responsible for it.\n\n9. AVAILABLE \"AS IS\"\nThe App is provided \"as is\" and \"as available,\" without warranties of any kind. We do not promise it will always be available, error-free, or that metadata and availability information will be accurate. You use the App at your own discretion and risk.\n\n10. LIMITS ON LIABILITY\nTo the fullest extent the law allows, we are not liable for indirect, incidental, special, or consequential damages, or for lost data, profits, or goodwill, arising from your use of the App. Our total liability will not exceed the greater of the amount you paid for the App in the past twelve months or ten U.S. dollars. Some places do not allow these limits, so parts of this section may not apply to you, and nothing here removes rights the law gives you that cannot be waived.\n\n11. YOU COVER MISUSE\nYou agree to cover us for claims and costs (including reasonable legal fees) that come from your misuse of the App, from addons you add and content you reach through them, or from your breaking these Terms or the law.\n\n12. ENDING USE\nYou can stop any time by uninstalling. We may suspend or end your access, including through an update, if you break these Terms. Sections that by their nature should survive (ownership, disclaimers, liability limits, indemnity, and these general terms) continue after you stop using the App.\n\n13. GENERAL\nThese Terms are governed by the laws of the United States and the developer's state of residence, without regard to conflict-of-law rules, and any dispute will be handled by the courts there. If any part of these Terms is unenforceable, the rest still applies. Our not enforcing a term is not a waiver of it. These Terms, together with the Privacy Policy, are the whole agreement between us about the App. Questions? Reach us at support@reelshelf.example.\n");
                return;
            case 3:
                // Same pattern as the terms branch: a fixed title plus the entire policy body as
                // one literal handed to showDocument.
                this.activity.showDocument("Privacy Policy", "\nPRIVACY POLICY\n\nEffective date: September 2, 2026\n\nWe built this App to be a clean, honest movie guide and tracker. This policy explains, in plain language, what information is involved when you use it and where that information goes. The short version: the App itself carries no advertising, no analytics SDKs, and no hidden tracking, and most of your information simply lives on your device.\n\n1. WHAT THIS COVERS\nThis policy covers the ReelShelf App — a discovery guide and watch tracker for movies and TV shows. It does not cover third-party services you choose to connect or tap through to; those have their own policies.\n\n2. INFORMATION STORED ON YOUR DEVICE\nWhen you use the App, the following is saved in the App's private storage on your device:\n• your watchlist and the titles and episodes you mark as watched;\n• where you left off in something, so you can resume;\n• your profiles (their names and picture choices), and per-profile preferences such as subtitle size, audio language, and autoplay;\n• the addresses of any addons you add.\nThis information stays on your device unless you create an account (see the next section). Uninstalling the App erases all of it.\n\n3. INFORMATION SENT TO A SERVICE YOU CONNECT\nThe App only creates an account or syncs your library when you choose to. If you sign up, sign in, or connect a service, the App sends that service:\n• your email address and a password, so it can recognize you on your other devices;\n• your watchlist, watched history, playback progress, and profiles, so they sync across your devices; and\n• which titles you open or play, so the service can offer personalized \"For You\" recommendations and, for the account owner, keep track of viewing.\nYou choose which service to connect. The App does not include one by default. Whatever service you connect handles this information under its own privacy policy, so review it before connecting. You can delete your account at any time from Settings, which removes this information from that service, and you can disconnect a service to stop syncing.\n\n4. INFORMATION THE APP DEVELOPER COLLECTS DIRECTLY\nThe App contains no advertising, no analytics, no crash-reporting SDKs, and no fingerprinting or telemetry that report to the App's developer. We do not build advertising profiles and we do not sell or rent personal information.\n\n5. NORMAL NETWORK REQUESTS\nLike any internet app, the App contacts services to do its job, and each request necessarily shows your IP address to the service contacted:\n• Movie and show information, artwork, and episode guides come from public catalog services (such as Cinemeta), and subtitle information may come from OpenSubtitles.\n• \"Where to watch,\" ratings, and people/cast search come from TMDB (themoviedb.org). This product uses the TMDB API but is not endorsed or certified by TMDB.\n• Tapping a trailer opens YouTube; tapping a \"where to watch\" link opens that provider or JustWatch. From that point their own privacy policies apply.\n• Any addon you add receives requests for the catalogs, information, or streams you ask for, which necessarily tells that addon what you requested. Addons are third-party services with their own privacy practices.\n\n6. PERMISSIONS\n• Internet — needed to load information and to reach any service or addon you add.\n• Install packages (sideloaded versions only) — used only to install an update you ask for. Versions installed from an app store update through the store and do not use this.\nThe App asks for nothing else: no location, no camera, no microphone, no contacts, and no access to your files outside its own private storage.\n\n7. CHILDREN\nThe App is not directed at children under 13, and we do not knowingly collect personal information from children. Catalog information shown in the App is public and may include titles of all maturity ratings, so we encourage parental supervision.\n\n8. SECURITY\nNetwork requests use HTTPS wherever the service supports it. Because most of your information stays on your device, your device's own security — a lock screen and up-to-date software — is an important safeguard.\n\n9. YOUR CHOICES AND RIGHTS\nYou can browse as a guest and keep everything on your device. If you created an account, you can view your data in the App, delete your account from Settings, or disconnect the service to stop syncing. If you want to make a privacy request, contact us at support@reelshelf.example and we will respond.\n\n10. CHANGES\nIf we update this policy, the new version ships with an App update and the effective date above changes; we will note meaningful changes in the update.\n\n11. CONTACT\nQuestions about this policy: email support@reelshelf.example.\n");
                return;
            case 4:
                // Passes false, while the sync branch below passes true when no profiles exist;
                // that flag is the only difference between the two ways the prompt is opened.
                this.activity.showProfilePrompt(false);
                return;
            case 5:
                // Region picker dialog.
                MainActivity activity = this.activity;
                // The dialog is created before the rows because each row's click listener is given
                // this instance and needs it before dialog.show runs.
                Dialog dialog = new Dialog(activity);
                Window window = dialog.getWindow();
                if (window != null) {
                    // Color 0 is fully transparent, so the default dialog frame disappears and
                    // only the rounded panel drawn below is visible.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                ScrollView scrollView = new ScrollView(activity);
                scrollView.setVerticalScrollBarEnabled(false);
                // Width -2 is WRAP_CONTENT; height is capped at 80 percent of the screen, so on a
                // 2400-pixel-tall display the list scrolls inside 1920 pixels.
                scrollView.setLayoutParams(new ViewGroup.LayoutParams(-2, (int) (scrollView.getResources().getDisplayMetrics().heightPixels * 0.8)));
                LinearLayout layout = activity.createPanel();
                layout.setBackground(activity.roundedBackground(Color.parseColor("#1B1830"), 16, -1));
                layout.setPadding(activity.dp(10), activity.dp(10), activity.dp(10), activity.dp(10));
                // Collects Pair entries, each built from a region code and a display label; the
                // list is rebuilt on every click, so changes to regionsJson appear the next time
                // the picker opens.
                ArrayList list = new ArrayList();
                JSONObject regionsJson = activity.regionsJson;
                // Each level is checked for null: a missing JSON object, a missing or non-array
                // "regions" key and array elements that are not objects are all skipped rather
                // than causing a failure.
                if (regionsJson != null) {
                    JSONArray regions = regionsJson.optJSONArray("regions");
                    if (regions != null) {
                        int length = regions.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject region = regions.optJSONObject(i);
                            if (region != null) {
                                // optString never yields null here, so a region missing its code,
                                // flag or label is still added as a row rather than skipped.
                                String code = region.optString("code");
                                // The row label is built from the flag and label
                                // fields, while code is kept apart as the value each row carries
                                // into its click listener.
                                String label = region.optString("flag") + " " + region.optString("label");
                                list.add(new Pair(code, label));
                            }
                        }
                    }
                }
                // Fallback entries are used only when the JSON produced no usable region, so the
                // picker is never empty; they are never merged with parsed regions.
                if (list.isEmpty()) {
                    list.addAll(CollectionsKt.listOf(new Pair[]{new Pair("", "🇺🇸 USA"), new Pair("UK", "🇬🇧 UK"), new Pair("CA", "🇨🇦 Canada")}));
                }
                Iterator iterator = list.iterator();
                Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                    // getFirst() is read as the region code and getSecond() as its label, matching the order
                    // given to the Pair constructor above.
                    Pair pair = (Pair) next;
                    String code2 = (String) pair.getFirst();
                    String label2 = (String) pair.getSecond();
                    TextView textView = new TextView(activity);
                    // The check mark here and the selectedColor below both come from the same
                    // Intrinsics.areEqual test against activity.selectedRegion; unselected rows get three
                    // spaces in place of the mark so their labels line up roughly with the marked
                    // one.
                    textView.setText((Intrinsics.areEqual(activity.selectedRegion, code2) ? "✓ " : "   ") + label2);
                    textView.setTextColor(Intrinsics.areEqual(activity.selectedRegion, code2) ? activity.selectedColor : activity.defaultColor);
                    textView.setTextSize(15.5f);
                    textView.setPadding(activity.dp(20), activity.dp(11), activity.dp(34), activity.dp(11));
                    // Focusable and clickable, so each row can be reached and activated without
                    // touch as well as by tapping.
                    textView.setFocusable(true);
                    textView.setClickable(true);
                    textView.setBackground(activity.roundedBackground(Color.parseColor("#1B1830"), 10, -1));
                    // Each row gets its own ActionClickListener holding that row's code and the
                    // dialog, with kind 4 selecting its action.
                    textView.setOnClickListener(new ActionClickListener(activity, code2, dialog, 4));
                    layout.addView(textView);
                }
                // The panel goes inside the ScrollView so a long region list scrolls within the 80
                // percent height cap set above.
                scrollView.addView(layout);
                dialog.setContentView(scrollView);
                // show runs only after all rows and the panel are attached, so the dialog opens
                // with the complete list.
                dialog.show();
                return;
            default:
                SyncStore store = SyncStore.INSTANCE;
                MainActivity mainActivity = this.activity;
                // Saved profiles are checked first: with none, the prompt opens with true and no
                // sync is started.
                if (SyncStore.loadProfiles(mainActivity).isEmpty()) {
                    mainActivity.showProfilePrompt(true);
                    return;
                } else {
                    // reloadPending is cleared before startSync runs, so the flag is already false
                    // by the time the sync begins.
                    mainActivity.reloadPending = false;
                    mainActivity.startSync();
                    return;
                }
        }
    }
}
