/*
 * The account screens MainActivity shows: the welcome screen (sign in, create account,
 * continue as guest), the sign-in form with its QR-code panel (QrLoginPoller), the sign-up form
 * with the Terms gate (SignUpClickAction), the account screen (membership; its buttons run
 * SettingsAction's kinds: sync, profiles, switch profile, sign out, delete account), the completion
 * of a sign-in (SignInSyncTask, then "Who's watching" or the main screen) and the service's flash
 * messages (shown once, acknowledged with FlashAckTask). "Forgot password?" is AddonResetAction 1
 * (the reset form; DeferredAction 4 sends the code). The buttons of these screens run the kinds
 * of SettingsAction and MainActivityAction (7, 8: Back).
 */
package app.pelrobex.ui

import android.app.AlertDialog
import android.text.InputType
import android.view.Gravity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import app.pelrobex.MainActivity
import app.pelrobex.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AccountScreens {
    private const val EMAIL = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

    /** A centred column with a headline and, when given, a line of text under it. */
    fun form(a: MainActivity, title: String, text: String, size: Float = 26f): LinearLayout = a.newColumn().apply {
        gravity = Gravity.CENTER_HORIZONTAL; setPadding(a.dp(28), a.topInset(), a.dp(28), a.dp(28))
        addView(a.headline(title, size)); if (text.isNotBlank()) addView(a.bodyText(text))
    }

    /** Stops the login screen's work (the QR poll) before another screen replaces it. */
    fun cancelJobs(a: MainActivity) {
        listOf(a.pendingJob, a.activeJob, a.loadJob).forEach { it?.cancel() }
        a.pendingJob = null; a.activeJob = null; a.loadJob = null
    }

    fun welcome(a: MainActivity) {
        cancelJobs(a)
        val f = form(a, a.getString(R.string.app_name), "Movies, shows and live TV in one place. Sign in to keep your library and profiles on all your devices.", 28f)
        f.addView(a.button("Sign in", SettingsAction(a, 10)))
        f.addView(a.button("Create account", SettingsAction(a, 12)))
        // Guest mode (SettingsAction 13): the flag goes to the "pelrobex" preferences and the UI is rebuilt.
        f.addView(a.linkButton("Continue as guest", SettingsAction(a, 13)))
        a.showScreen(a.wrapInScroll(f))
    }

    fun signIn(a: MainActivity) {
        cancelJobs(a)
        val f = form(a, "Sign in", "Enter the e-mail and password of your account.")
        val email = a.textField("Email", false).apply { inputType = EMAIL }
        val password = a.textField("Password", true)
        f.addView(email); f.addView(password)
        // Both fields are needed, then SignInJob runs (BackgroundTaskAction 3).
        f.addView(a.button("Sign in", BackgroundTaskAction(email, password, a, 3)))
        f.addView(a.linkButton("Forgot password?", AddonResetAction(a, email)))
        f.addView(a.linkButton("Create an account instead") { a.showSignUp() })
        // QR login: the poller shows a fresh code and signs in once a phone approves it.
        f.addView(a.bodyText("Or scan this code with your phone and sign in there:").apply { setPadding(0, a.dp(20), 0, a.dp(8)) })
        val qr = ImageView(a).apply { layoutParams = LinearLayout.LayoutParams(a.dp(200), a.dp(200)); scaleType = ImageView.ScaleType.FIT_CENTER }
        f.addView(qr)
        f.addView(a.linkButton("‹ Back", MainActivityAction(a, 7)))
        a.showScreen(a.wrapInScroll(f))
        val job = a.scope.launch { QrLoginPoller(a, qr).load(this) }
        a.pendingJob = job; a.activeJob = job; a.loadJob = job
    }

    fun signUp(a: MainActivity) {
        cancelJobs(a)
        val f = form(a, "Create account", "Your library, profiles and progress will follow you to every device.")
        val name = a.textField("Name", false)
        val email = a.textField("Email", false).apply { inputType = EMAIL }
        val password = a.textField("Password (4+ characters)", true)
        val confirm = a.textField("Confirm password", true)
        listOf(name, email, password, confirm).forEach(f::addView)
        val terms = CheckBox(a).apply {
            text = "I accept the Terms & Conditions and the Privacy Policy"; setTextColor(a.secondaryTextColor)
            isChecked = a.getSharedPreferences("pelrobex", 0).getBoolean("acceptedLegal", false)
        }
        f.addView(terms)
        // The documents the box accepts (MainClickListener 2 and 3).
        val docs = LinearLayout(a)
        docs.addView(a.linkButton("Terms & Conditions") {}.apply { setOnClickListener(MainClickListener(a, 2)) })
        docs.addView(a.linkButton("Privacy Policy") {}.apply { setOnClickListener(MainClickListener(a, 3)) })
        f.addView(docs)
        // Nothing goes on until the box is ticked (BackgroundTaskAction 1), then SignUpClickAction.
        val create = SignUpClickAction(a, email, name, password, confirm)
        f.addView(a.button("Create account", BackgroundTaskAction(terms, a, create, 1)))
        f.addView(a.linkButton("Already have an account? Sign in", SettingsAction(a, 10)))
        f.addView(a.linkButton("‹ Back", MainActivityAction(a, 8)))
        a.showScreen(a.wrapInScroll(f))
    }

    /**
     * The service accepted the account (password, sign-up or QR): the guest flag goes, then access,
     * session and library are synced (SignInSyncTask), which ends in finishSignIn.
     */
    fun completeSignIn(a: MainActivity, email: String, created: Boolean) {
        cancelJobs(a)
        a.getSharedPreferences("pelrobex", 0).edit().putBoolean("guest", false).apply()
        AccountService.sessionExpired = false
        a.showScreen(a.messageView(if (created) "Account created — setting things up…" else "Signed in as $email — loading your profiles…"))
        a.loadJob = a.scope.launch { SignInSyncTask(a, email, created).invoke(this) }
    }

    /** After the sign-in sync: "Who's watching" when there is a choice, else the main screen. */
    fun finishSignIn(a: MainActivity) {
        a.loadJob = null
        a.signedIn = true
        val profiles = SyncStore.loadProfiles(a)
        if (profiles.size > 1) { a.showProfilePicker(); return }
        profiles.firstOrNull()?.let { SyncStore.switchProfile(a, it.id) }
        a.rebuildUi()
        MainActivityTask(a, 1).run()
    }

    /** The account screen; [load] also re-checks the membership in the background, then shows it again. */
    fun account(a: MainActivity, load: Boolean = true) {
        cancelJobs(a)
        val f = form(a, "Account", "")
        if (!SyncStore.hasAccount(a)) {
            f.addView(a.bodyText("You're using the app as a guest. Sign in to keep your library and profiles on all your devices."))
            f.addView(a.button("Sign in", SettingsAction(a, 10)))
            f.addView(a.button("Create account", SettingsAction(a, 12)))
        } else {
            f.addView(a.bodyText("Signed in as " + SyncStore.getAccount(a)))
            val days = SyncStore.getAccessDaysLeft(a)
            val expires = SyncStore.getAccessExpiry(a)
            f.addView(a.bodyText(when {
                days > 0 -> "Membership: $days days left" + (if (expires.isNotBlank()) " (until $expires)" else "")
                days == 0 -> "No active membership on this account"
                else -> "Membership: not checked yet"
            }))
            // A sync with a profile saved, else the profile manager first (MainClickListener's default kind).
            f.addView(a.button("Sync library now") {}.apply { setOnClickListener(MainClickListener(a, 6)) })
            f.addView(a.button("Profiles", SettingsAction(a, 19)))
            // Switch profile (MainClickListener 4): "Who's watching?" again.
            f.addView(a.button("Switch profile") {}.apply { setOnClickListener(MainClickListener(a, 4)) })
            f.addView(a.button("Sign out", SettingsAction(a, 2)))
            f.addView(a.button("Delete account", SettingsAction(a, 3)))
        }
        // Back (MainActivityAction 7): the membership check stops; home for a guest, else the start screen.
        f.addView(a.linkButton("‹ Back", MainActivityAction(a, 7)))
        a.accountView = a.wrapInScroll(f)
        a.showScreen(a.accountView!!)
        if (load && SyncStore.hasAccount(a)) a.loadJob = a.scope.launch { a.loadBackground(); a.refreshAccount() }
    }

    /**
     * The session of [key] (account and device) was reported: the flash-message poll
     * runs for it (restarted when another account took over), and the boot ping goes out once per
     * process.
     */
    fun sessionReported(a: MainActivity, key: String) {
        a.session = key
        if (key != a.sessionKey || a.flashJob?.isActive != true) {
            a.flashJob?.cancel()
            a.sessionKey = key
            a.flashJob = a.scope.launch { FlashMessagePoller(a).run(this) }
        }
        if (!bootPinged) {
            bootPinged = true
            val base = SyncStore.getServerUrl(a).ifBlank { "https://service.example" }
            a.scope.launch(Dispatchers.IO) { BootPingCoroutine(base).invoke(this) }
        }
    }
    private var bootPinged = false

    /** The startup sequence in the activity's scope; a notice's channel in the intent keeps its dialogs away. */
    fun startup(a: MainActivity) = StartupSequence.start(a)

    /** The last step of the startup sequence: once per install, a few first tips over the main screen. */
    fun onboarding(a: MainActivity) {
        val prefs = a.getSharedPreferences("pelrobex", 0)
        if (prefs.getBoolean("onboarded", false)) return
        a.runOnUiThread {
            // An activity destroyed meanwhile (its startup posted this from the IO pool) has no window for the tips.
            if (a.isFinishing || a.isDestroyed || a.currentScreen == "") return@runOnUiThread
            prefs.edit().putBoolean("onboarded", true).apply()
            val tips = if (a.isTv()) listOf("⬅️➡️  Move with the D-pad; OK opens a title", "✋  Hold OK on a poster for more options", "⚙️  Settings: profiles, accent color and your account")
                else listOf("👆  Tap a poster to open it; hold it for more options", "🔍  Search finds movies, shows and people", "⚙️  Settings: profiles, accent color and your account")
            AlertDialog.Builder(a).setTitle("Welcome to " + a.getString(R.string.app_name)).setMessage(tips.joinToString("\n\n"))
                .setPositiveButton("Got it", null).show()
        }
    }

    /** Return to the foreground: ForegroundRefresher in the activity's scope. */
    fun foreground(a: MainActivity) = StartupSequence.foreground(a)

    /**
     * A message from the service (from /tvapp/flash or /tvapp/access): shown once per id and
     * account in a dialog ("flashSeen:<account>"); OK acknowledges it for that account (POST
     * /tvapp/flash-ack) so the service stops sending it.
     */
    fun showFlash(a: MainActivity, id: String, msg: String) {
        if (msg.isBlank()) return
        val prefs = a.getSharedPreferences("pelrobex", 0)
        val seen = "flashSeen:" + SyncStore.getAccount(a)
        a.runOnUiThread {
            if (a.isFinishing || (id.isNotBlank() && prefs.getString(seen, "") == id)) return@runOnUiThread
            prefs.edit().putString(seen, id).apply()
            AlertDialog.Builder(a).setTitle(a.getString(R.string.app_name)).setMessage(msg)
                .setPositiveButton("OK") { _, _ -> if (id.isNotBlank()) a.scope.launch { FlashAckTask(a, id).run() } }
                .show()
        }
    }
}
