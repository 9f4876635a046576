/*
 * Robolectric tests that drive the signed-in app through AppDriver and check three background
 * paths against what StubServer recorded and what the Android shadows captured. A push token is
 * registered and a push message becomes a notification whose tap opens MainActivity on the pushed
 * channel. NotifJob is scheduled periodically and announces an episode only after an earlier run
 * has recorded what had aired. A newer version offered by the service is downloaded into the cache
 * and handed to the installer. AppDriver.stubsUp runs before each test and AppDriver.closeAll
 * after each one.
 */
package app.pelrobex

import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.widget.Button
import androidx.core.content.FileProvider
import app.pelrobex.ui.SyncStore
import app.pelrobex.ui.Title
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer
import java.io.File

/** Push notices, the periodic new-episodes job and the in-app update. */
@RunWith(RobolectricTestRunner::class)
class NoticesFlowTest {
    @After
    fun closeAll() = AppDriver.closeAll()

    @Before
    fun stubsUp() = AppDriver.stubsUp()

    /**
     * Reads every notification the shadow NotificationManager has recorded for the context,
     * whatever posted it, so each test picks its own notice by title.
     */
    private fun notices(a: Context): List<Notification> = shadowOf(a.getSystemService(NotificationManager::class.java)).allNotifications

    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    @Test
    fun aPushTokenIsRegisteredAndAPushBecomesANoticeThatOpensTheChannel() {
        val a = AppDriver.startSignedIn()
        // FCM's part: a new token, then a message.
        val push = Robolectric.buildService(PushService::class.java).create().get()
        // Registration happens after this call returns, so the test polls until the stub has
        // recorded the request.
        push.onNewToken("fcm-token-1")
        AppDriver.waitFor("the token registration") { StubServer.requests("/tvapp/push-register").isNotEmpty() }
        // single() fails the test if the token was registered more than once.
        val body = StubServer.requests("/tvapp/push-register").single()["body"]!!
        // Substring checks on the raw JSON body, so key order and any other fields do not matter;
        // the email is the signed-in account's.
        assertTrue(body.contains("\"token\":\"fcm-token-1\"") && body.contains("\"e\":\"viewer@service.example\"") && body.contains("\"platform\":\"fcm\""))
        push.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").addData("title", "Kick-off soon").addData("body", "City v Rovers at 8")
            .addData("game", "g42").addData("chid", "cklive:sports1").addData("pid", "p1").build())
        // single with a predicate: exactly one posted notice may carry this title.
        val n = notices(a).single { it.title() == "Kick-off soon" }
        assertEquals("ck_alerts", n.channelId)
        // savedIntent is the Intent the notice's PendingIntent would send on a tap; the chid and
        // pid extras come straight from the message data.
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals("cklive:sports1", tap.getStringExtra("chid"))
        assertEquals("p1", tap.getStringExtra("pid"))
    }

    /** What JobScheduler does when the job is due: starts NotifJob with its parameters and waits for jobFinished. */
    private fun runJob() {
        // JobParameters is built by reflection from its constructor with the most parameters, made
        // accessible.
        val ctor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }.apply { isAccessible = true }
        // Every int parameter gets NotifJob.DEFAULT_ID, so the job sees its own id; every boolean
        // gets false and any other parameter null.
        val params = ctor.newInstance(*ctor.parameterTypes.map { t ->
            when (t) { Int::class.javaPrimitiveType -> NotifJob.DEFAULT_ID; Boolean::class.javaPrimitiveType -> false; else -> null }
        }.toTypedArray()) as JobParameters
        val job = Robolectric.buildService(NotifJob::class.java).create().get()
        // onStartJob returning true means the work goes on after the call, so completion is
        // awaited through the shadow's jobFinished flag.
        assertTrue(job.onStartJob(params))
        AppDriver.waitFor("the job to finish") { shadowOf(job).getIsJobFinished() }
    }

    @Test
    fun theNewEpisodesJobIsScheduledAtSignInAndAnnouncesAiredEpisodes() {
        val a = AppDriver.startSignedIn()
        // Scheduling follows sign-in asynchronously, so the test polls the shadow JobScheduler for
        // the pending job.
        AppDriver.waitFor("the job") { shadowOf(a.getSystemService(JobScheduler::class.java)).getPendingJob(NotifJob.DEFAULT_ID) != null }
        val job = a.getSystemService(JobScheduler::class.java).getPendingJob(NotifJob.DEFAULT_ID)!!
        // 30 * 60 * 1000L is 1,800,000 ms, a half-hour period.
        assertTrue(job.isPeriodic && job.isPersisted && job.intervalMillis == 30 * 60 * 1000L)
        // A series on the watchlist gives the job a title to check for aired episodes.
        SyncStore.toggleWatchlist(a, Title("tt9100101", "series", "Harbor Lights", null, null))
        // The first run only records what has aired; a later run announces what it had not seen.
        runJob()
        assertTrue(notices(a).none { it.title().startsWith("New episode") })
        val seen = a.getSharedPreferences("cknotif", 0)
        // Keys in "cknotif" have the form id:season:episode; the latest is ranked by season * 1000
        // + episode, e.g. tt9100101:1:3 ranks 1003 above tt9100101:1:2 at 1002.
        val last = seen.all.keys.filter { it.startsWith("tt9100101:") }.maxBy { k -> k.split(":").let { it[1].toInt() * 1000 + it[2].toInt() } }
        // commit writes synchronously, so the next run sees that episode as not yet seen.
        seen.edit().remove(last).commit()
        runJob()
        val n = notices(a).single { it.title() == "New episode: Harbor Lights" }
        // The text starts with the removed key's numbers, e.g. key tt9100101:1:3 expects "S1 E3".
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("S" + last.split(":")[1] + " E" + last.split(":")[2]))
        assertEquals("ck_alerts", n.channelId)
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        StubServer.setData("service", "version.version", "2.0.331")
        // The finally restores the version even when an assertion fails, so later tests are not
        // offered the update.
        try { newerVersionAtStart() } finally { StubServer.setData("service", "version.version", "2.0.330") }
    }

    /** The startup sequence's check finds the newer version the service offers. */
    private fun newerVersionAtStart() {
        val a = AppDriver.startSignedIn()
        // The shadow package manager reports that the app may request package installs.
        shadowOf(a.packageManager).setCanRequestPackageInstalls(true)
        // The latest showing AlertDialog with the update title, or null until it appears.
        fun dialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && shadowOf(it).title == "Update available — v2.0.331" }
        // An optional update is offered on Home; its button opens the dialog.
        AppDriver.waitFor("the update on Home") { "⬆ Update to v2.0.331" in AppDriver.texts(a) }
        AppDriver.click(a, "⬆ Update to v2.0.331")
        AppDriver.waitFor("the update dialog") { dialog() != null }
        // The dialog's own button carries the same label as the one on Home.
        val update = AppDriver.all(dialog()!!.window!!.decorView).filterIsInstance<Button>().single { it.text.toString() == "⬆ Update to v2.0.331" }
        assertTrue(AppDriver.all(dialog()!!.window!!.decorView).any { it is android.widget.TextView && it.text.toString() == "• Faster guide\n• Fixes for the player" })
        update.performClick()
        val apk = File(a.cacheDir, "updates/update-2.0.331.apk")
        // peekNextStartedActivity leaves the intent in the queue; nextStartedActivity below takes
        // it out.
        AppDriver.waitFor("the installer") { shadowOf(a).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        assertTrue(apk.isFile && apk.length() > 0)
        val install = shadowOf(a).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer must receive the FileProvider URI for the downloaded file, under the
        // authority app.pelrobex.fileprovider.
        assertEquals(FileProvider.getUriForFile(a, "app.pelrobex.fileprovider", apk), install.data)
        // The platform installer asks for the user's confirmation through UpdateInstallReceiver.
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        // Status -1 is PackageInstaller.STATUS_PENDING_USER_ACTION, with the platform's
        // confirmation intent under EXTRA_INTENT.
        UpdateInstallReceiver().onReceive(a.applicationContext, Intent(a, UpdateInstallReceiver::class.java).putExtra("android.content.pm.extra.STATUS", -1).putExtra(Intent.EXTRA_INTENT, confirm))
        // The receiver starts that confirmation intent from the application context, so it is read
        // from the application's shadow.
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", shadowOf(a.application).nextStartedActivity.action)
    }
}
