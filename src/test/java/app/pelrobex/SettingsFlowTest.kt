/*
 * Robolectric tests of MainActivity's Settings screen and related app paths. Playback toggles,
 * accent colour, Legal & About, tips, the Top-10 row and the landing tab are checked through
 * SyncStore and the "pelrobex" preferences. Problem reports, the freeze log and crash reports are
 * checked through the requests StubServer recorded. Another test checks that a VIEW intent for a
 * stream starts the player only after a session is set. The helpers find rows by the end of their
 * label, the showing list or report dialog, and idle the main looper after each click so the UI
 * has caught up before assertions.
 */
package app.pelrobex

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.ui.SyncStore
import app.pelrobex.ui.diagnosticsSender
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

/** Settings, reports, diagnostics, legal texts, tips and opening a stream once the session is ready. */
@RunWith(RobolectricTestRunner::class)
class SettingsFlowTest {
    @After
    fun closeAll() = AppDriver.closeAll()

    @Before
    fun stubsUp() = AppDriver.stubsUp()

    /** Clicks the settings line whose label ends with [label]. */
    private fun row(a: MainActivity, label: String) {
        // Takes the first clickable, shown LinearLayout in traversal order that contains a
        // TextView ending with the label, so any leading text on the row is ignored.
        AppDriver.all(a.root).first { v -> v is LinearLayout && v.isClickable && v.isShown && AppDriver.all(v).any { it is TextView && it.text.toString().endsWith(label) } }.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The showing list dialog (the startup's welcome tips may show over or under it). */
    private fun listDialog() = ShadowDialog.getShownDialogs().last { it.isShowing && (it as? AlertDialog)?.listView != null } as AlertDialog

    /**
     * The report dialog is recognised as the last showing dialog that holds an EditText.
     */
    private fun reportDialog() = ShadowDialog.getShownDialogs().last { d -> d.isShowing && AppDriver.all(d.window!!.decorView).any { it is EditText } }

    private fun pick(index: Int) {
        val list = listDialog().listView
        // Clicks item index with the adapter's own view for it, as a real selection would.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        ShadowLooper.idleMainLooper()
    }

    /** The "Report a problem" dialog: types [text] and presses Send. */
    private fun sendReport(text: String) {
        val views = AppDriver.all(reportDialog().window!!.decorView)
        views.filterIsInstance<EditText>().single().setText(text)
        // The dialog must hold a single EditText; Send is matched among its clickable TextViews.
        views.filterIsInstance<TextView>().first { it.isClickable && it.text.toString() == "Send" }.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun playbackSettingsAndAccentColourAreStored() {
        val a = AppDriver.startSignedIn()
        AppDriver.click(a, "Settings")
        row(a, "Playback")
        // Values are read before clicking, so the assertions hold whatever the defaults are.
        val sub = SyncStore.getSubLang(a); val autoplay = SyncStore.isAutoplayNext(a); val step = SyncStore.getSeekStep(a)
        row(a, "Subtitle language"); row(a, "Autoplay next episode"); row(a, "Seek step")
        assertNotEquals(sub, SyncStore.getSubLang(a))
        assertEquals(!autoplay, SyncStore.isAutoplayNext(a))
        // Seek step cycles through 5, 10, 15 and 30: 10 → 15, and 30 → index (3+1)%4 = 0 → 5.
        assertEquals(listOf(5, 10, 15, 30).let { it[(it.indexOf(step) + 1) % 4] }, SyncStore.getSeekStep(a))
        AppDriver.click(a, "‹ Back")
        row(a, "Accent color")
        // Item 2 of the accent list is "Ocean", stored by name, with colour #2E86F5.
        pick(2)
        assertEquals("Ocean", a.getSharedPreferences("pelrobex", 0).getString("accentName", null))
        assertEquals(Color.parseColor("#2E86F5"), SyncStore.getAccentColor(a))
    }

    @Test
    fun aProblemReportFromSettingsReachesTheService() {
        val a = AppDriver.startSignedIn()
        AppDriver.click(a, "Settings")
        row(a, "Report a problem")
        sendReport("The guide froze")
        AppDriver.waitFor("the report") { StubServer.requests("/tvapp/report").isNotEmpty() }
        val body = org.json.JSONObject(StubServer.requests("/tvapp/report").single()["body"]!!)
        assertEquals("The guide froze", body.getString("text"))
        assertEquals("Settings", body.getString("ctx"))
        // v is the app's version, 2.0.330, the same as the service's current version.
        assertEquals("2.0.330", body.getString("v"))
        AppDriver.waitFor("the thanks") { ShadowToast.getTextOfLatestToast()?.startsWith("Sent") == true }
    }

    @Test
    fun theFreezeLogGoesToTheDiagnosticsEndpoint() {
        val a = AppDriver.startSignedIn()
        // A freeze entry is added directly, then diagnosticsSender, a suspend function, is run to
        // completion with runBlocking.
        a.freezeLog.add("12:00:00 froze 900ms on Home")
        runBlocking { diagnosticsSender(a) }
        val body = org.json.JSONObject(StubServer.requests("/tvapp/diag").single()["body"]!!)
        assertEquals("viewer@service.example", body.getString("email"))
        // The diagnostics text starts with the "[jank]" tag and the app version, then holds the
        // log entries.
        assertTrue(body.getString("text").startsWith("[jank] v2.0.330"))
        assertTrue("froze 900ms on Home" in body.getString("text"))
    }

    @Test
    fun termsAndPrivacyOpenFromLegalAndAbout() {
        val a = AppDriver.startSignedIn()
        AppDriver.click(a, "Settings")
        row(a, "Legal & About")
        row(a, "Terms & Conditions")
        assertTrue(AppDriver.texts(a).any { it.startsWith("TERMS AND CONDITIONS") })
        AppDriver.click(a, "‹ Back")
        row(a, "Privacy Policy")
        assertTrue(AppDriver.texts(a).any { it.startsWith("PRIVACY POLICY") })
    }

    @Test
    fun theWelcomeTipsShowOnceAndSettingsListsTheTips() {
        val a = AppDriver.startSignedIn()
        fun welcomes() = ShadowDialog.getShownDialogs().count { (it as? AlertDialog)?.let { d -> shadowOf(d).title.startsWith("Welcome to") } == true }
        // Exactly one welcome dialog; onboarded is set so it is not shown again.
        AppDriver.waitFor("the welcome tips") { welcomes() == 1 }
        assertTrue(a.getSharedPreferences("pelrobex", 0).getBoolean("onboarded", false))
        AppDriver.click(a, "Settings")
        row(a, "Tips & shortcuts")
        val dialog = listDialog()
        // Tips & shortcuts lists 8 entries, the fifth about hiding watched titles.
        assertEquals(8, dialog.listView.adapter.count)
        assertTrue((dialog.listView.adapter.getItem(4) as CharSequence).contains("Hide watched"))
        // Live TV's one-time tips (MainActivityTask 3): flipping back first, the game reminders on the next visit.
        fun tips(text: String) = ShadowDialog.getShownDialogs().count { (it as? AlertDialog)?.let { d -> shadowOf(d).message?.contains(text) } == true }
        AppDriver.click(a, "Live TV")
        AppDriver.waitFor("the live-flip tip") { tips("flip back") == 1 }
        AppDriver.click(a, "Home")
        AppDriver.click(a, "Live TV")
        AppDriver.waitFor("the game-reminder tip") { tips("upcoming game") == 1 }
        // The second visit shows the next tip, and "flip back" is not shown again.
        assertEquals(1, tips("flip back"))
    }

    @Test
    fun aStreamUrlOpensOnceTheSessionIsReported() {
        val url = "https://addon.example/play/k/one.wav"
        // The activity is built from a VIEW intent for the stream URL, without signing in.
        val a = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        AppDriver.idle(300)
        // After 300 ms of idling, nothing has been started while no session is set.
        assertEquals(null, shadowOf(a).nextStartedActivity)
        // Setting the session to the device key lets the pending stream open.
        a.session = a.getDeviceKey()
        AppDriver.waitFor("the player") { shadowOf(a).peekNextStartedActivity() != null }
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        assertEquals("https://addon.example/play/k/one.wav", intent.getStringExtra("url"))
    }

    @Test
    fun anEmptyReportIsRefusedAndNothingIsSent() {
        val a = AppDriver.startSignedIn()
        AppDriver.click(a, "Settings")
        row(a, "Report a problem")
        // Whitespace-only text counts as empty: a toast, the dialog stays open and no request is
        // sent.
        sendReport("   ")
        AppDriver.idle(200)
        assertEquals("Say or type what's wrong first", ShadowToast.getTextOfLatestToast())
        assertTrue(reportDialog().isShowing)
        assertTrue(StubServer.requests("/tvapp/report").isEmpty())
    }

    @Test
    fun turningTheTop10RowOffRemovesItFromHome() {
        val a = AppDriver.startSignedIn()
        AppDriver.click(a, "Home")
        AppDriver.waitFor("the Top 10 row") { "Top 10 Today" in AppDriver.texts(a) }
        AppDriver.click(a, "Settings")
        row(a, "Top-10 row on Home")
        assertFalse(SyncStore.isTop10Row(a))
        AppDriver.click(a, "Home")
        // Waiting for Trending Now makes sure Home has rebuilt before the Top 10 row is checked
        // for absence.
        AppDriver.waitFor("the trending row") { "Trending Now" in AppDriver.texts(a) }
        assertFalse("Top 10 Today" in AppDriver.texts(a))
    }

    @Test
    fun theAppOpensOnTheLandingTabChosenInSettings() {
        val a = AppDriver.startSignedIn()
        AppDriver.click(a, "Settings")
        row(a, "Open app on")
        // Item 2 of the landing list is Library.
        pick(2)
        assertEquals("Library", SyncStore.getLandingTab(a))
        // A fresh MainActivity must open on the stored tab.
        val again = AppDriver.start()
        AppDriver.waitFor("the main screen") { again.currentScreen.isNotEmpty() }
        assertEquals("Library", again.currentTab)
    }

    @Test
    fun aCrashIsReportedToTheService() {
        AppDriver.start()
        val handler = Thread.getDefaultUncaughtExceptionHandler() as app.pelrobex.ui.CrashReportingHandler
        // Nothing before it (the test JVM has no default handler), so the chain ends with the report.
        org.junit.Assert.assertNull(handler.defaultHandler)
        // The handler is called directly, so the test thread does not actually die; the report is
        // sent with the trace.
        handler.uncaughtException(Thread.currentThread(), IllegalStateException("test crash"))
        AppDriver.waitFor("the crash report") { StubServer.requests("/tvapp/crash").isNotEmpty() }
        val body = org.json.JSONObject(StubServer.requests("/tvapp/crash").single()["body"]!!)
        assertTrue(body.getString("trace").contains("test crash"))
    }
}
