/*
 * Exercises downloads against the stub server: a details page's download button, the service that
 * fetches the file, and the Downloads tab that plays, lists and deletes it. Each test signs in
 * with one add-on saved. It then queues a download through the UI or directly through
 * DownloadManager.enqueue, and runs DownloadService by hand with runDownloadService, because
 * Robolectric records started services instead of running them. Status is read back from
 * DownloadManager by title id: "done" after a finished run, and an empty string once the record is
 * gone. Dialogs are found by title, because other dialogs may show at the same time.
 */
package app.pelrobex

import android.app.AlertDialog
import android.content.Intent
import android.widget.Switch
import app.pelrobex.ui.Addon
import app.pelrobex.ui.DownloadManager
import app.pelrobex.ui.SyncStore
import app.pelrobex.ui.buildDownloadButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.StubServer
import java.io.File

/** Downloading a movie from its download button, and the Downloads tab. */
@RunWith(RobolectricTestRunner::class)
class DownloadsFlowTest {
    @After
    fun closeAll() = AppDriver.closeAll()

    @Before
    fun stubsUp() = AppDriver.stubsUp()

    /**
     * Saves one add-on, built from the stub's add-on URL for the "sk-vera" code, right after
     * sign-in, so stream lookups have somewhere to go.
     */
    private fun signedInWithAddon(): MainActivity = AppDriver.startSignedIn().also { SyncStore.addAddon(it, Addon(StubServer.addonUrl("sk-vera"), "StubHub Streams")) }

    /** What Android does with DownloadService.start: the started service runs its queue. */
    private fun runDownloadService(a: MainActivity, id: String) {
        // nextStartedService consumes the recorded intent, so each call expects exactly one new
        // start. That start must target DownloadService.
        val started: Intent = shadowOf(a.application).nextStartedService
        assertEquals(DownloadService::class.java.name, started.component?.className)
        // The service is created from that very intent and given one start command (flags 0, start
        // id 1), which starts its queue.
        Robolectric.buildService(DownloadService::class.java, started).create().startCommand(0, 1)
        // Creating the service must register its notification channel under the user-visible name
        // "Downloads".
        assertEquals("Downloads", a.getSystemService(android.app.NotificationManager::class.java).getNotificationChannel(DownloadService.CHANNEL).name)
        // The file fetch runs in the background, so the test polls until the record's status reads
        // "done".
        AppDriver.waitFor("the download") { DownloadManager.statusOf(a, id) == "done" }
    }

    /** The showing dialog titled [title] (the first-run tips may show over it). */
    private fun dialog(title: String): AlertDialog {
        // find is a local function, so the wait and the returned value use the same query.
        // lastOrNull takes the newest showing AlertDialog with that title.
        fun find() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing && shadowOf(it).title == title }
        AppDriver.waitFor("the dialog $title") { find() != null }
        return find()!!
    }

    /**
     * Clicks the dialog's positive button, then idles so the work it starts can run before the
     * next step.
     */
    private fun confirm(title: String): AlertDialog = dialog(title).also { it.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); AppDriver.idle(50) }

    @Test
    fun theDownloadButtonPicksAnAddonOptionAsksAndLoadsTheFile() {
        val a = signedInWithAddon()
        // The featured movie's "ⓘ Details" opens DetailsPageBuilder's page, which has the phone's button.
        AppDriver.waitFor("the featured movie") { "The Last Lantern" in AppDriver.texts(a) && "ⓘ Details" in AppDriver.texts(a) }
        AppDriver.click(a, "ⓘ Details")
        AppDriver.waitFor("the download button") { "⬇ Download" in AppDriver.texts(a) }
        AppDriver.click(a, "⬇ Download")
        // Pressing the button first asks for a permission, checked here through its request code.
        assertEquals(4471, shadowOf(a).lastRequestedPermission.requestCode)
        // The confirmation message starts with the quality the add-on offered, "1080p — " here.
        assertTrue(shadowOf(confirm("Download The Last Lantern?")).message.toString().startsWith("1080p — "))
        runDownloadService(a, "tt9100006")
        val pick = StubServer.requests("/dlpick/sk-vera").single()
        // Exactly one pick request is made, and it carries the title in its query; spaces may be
        // encoded as + or %20.
        assertTrue(pick["query"]!!.contains("t=The+Last+Lantern") || pick["query"]!!.contains("t=The%20Last%20Lantern"))
        val file = DownloadManager.item(a, "tt9100006")!!.mediaFile
        // The stub answered the file request with 200, and the saved file holds more than 1000
        // bytes.
        assertEquals(StubServer.requests("tt9100006-1080p.wav").last()["status"], "200")
        assertTrue(file.length() > 1000)
        assertEquals("✓ Downloaded", DownloadManager.statusIcon(a, "tt9100006"))
        // The site's intro markers go with the record, for the offline player.
        assertEquals(listOf(400L, 1800L), DownloadManager.item(a, "tt9100006")!!.let { listOf(it.introFrom, it.introTo) })
    }

    @Test
    fun theDownloadsTabPlaysAFileOfflineAndDeletesIt() {
        val a = signedInWithAddon()
        // The URL points straight at the add-on's play path, so no pick request is needed for this
        // download.
        val url = StubServer.ADDON_HOST + "/play/sk-vera/tt9100002-720p.wav?i=tt9100002&u=download"
        DownloadManager.enqueue(a, "tt9100002", "movie", "Midnight Relay", null, 0, 0, null, url, "[]")
        runDownloadService(a, "tt9100002")
        AppDriver.click(a, "Downloads")
        assertTrue(AppDriver.texts(a).any { it.startsWith("Downloaded · ") })
        AppDriver.click(a, "▶ Play")
        val play = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, play.component?.className)
        // The player's url extra is a file URI for the saved copy, turned into a File so the test
        // can check it exists.
        val file = File(java.net.URI(play.getStringExtra("url")!!))
        assertTrue(file.isFile)
        // The offline flag and the titleId extra mark this as local playback of the downloaded
        // title.
        assertTrue(play.getBooleanExtra("offline", false))
        assertEquals("tt9100002", play.getStringExtra("titleId"))
        AppDriver.click(a, "🗑 Delete")
        confirm("Delete this download?")
        // Deletion finishes after the confirm, so the test idles before checking that the file is
        // gone and the empty-state text shows.
        AppDriver.idle(700)
        assertFalse(file.exists())
        assertTrue(AppDriver.texts(a).any { it.startsWith("No downloads yet") })
    }

    @Test
    fun aWatchedDownloadGoesWhenTheTabOpensOnlyWithAutoDeleteOn() {
        val a = signedInWithAddon()
        DownloadManager.enqueue(a, "tt9100003", "movie", "Paper Comets", null, 0, 0, null, StubServer.ADDON_HOST + "/play/sk-vera/tt9100003-720p.wav", "[]")
        runDownloadService(a, "tt9100003")
        // Watched: the account's synced library may hold it as watched already (the Library test marks it and saves it to the stub).
        if (!SyncStore.isWatched(a, "tt9100003")) SyncStore.toggleWatched(a, "tt9100003")
        AppDriver.click(a, "Downloads")
        assertTrue("Paper Comets" in AppDriver.texts(a))
        // The tab holds exactly one Switch, the auto-delete toggle, and single fails if there are
        // none or more than one.
        AppDriver.all(a.root).filterIsInstance<Switch>().single().performClick()
        AppDriver.click(a, "Home")
        // Leaving and reopening the tab triggers the cleanup, since the watched download is
        // removed when the tab opens.
        AppDriver.click(a, "Downloads")
        assertFalse("Paper Comets" in AppDriver.texts(a))
        // Once the download is removed, its status reads as an empty string, the same as a title
        // that was never queued.
        assertEquals("", DownloadManager.statusOf(a, "tt9100003"))
    }

    @Test
    fun aTitleWithoutStreamsQueuesNothing() {
        val a = signedInWithAddon()
        // The button is built directly for a title the stubs have no streams for. The trailing
        // lambda returns its view unchanged.
        val button = DownloadManager.buildDownloadButton(a, "tt9199999", "movie", "Not Out Yet", null, 0, 0, null, 46) { it }
        // Clearing the content first makes this button the only "⬇ Download" on screen for the
        // click to find.
        a.content.removeAllViews(); a.content.addView(button)
        AppDriver.click(a, "⬇ Download")
        AppDriver.waitFor("the notice") { ShadowToast.getTextOfLatestToast() == "No stream to download yet — try again shortly" }
        // Without a stream, no pick request is sent and no record is created.
        assertTrue(StubServer.requests("/dlpick/").isEmpty())
        assertEquals("", DownloadManager.statusOf(a, "tt9199999"))
    }
}
