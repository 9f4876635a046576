/*
 * Robolectric tests of PlayerActivity, started either through PlayerLauncher from a MainActivity
 * or from the details page. Each test rebuilds the activity from the intent the launcher started,
 * then waits until the media3 player has a loaded stream. The tests drive resume and clear,
 * episodes and autoplay, subtitles, speed, resize, stats, skip-intro, picture-in-picture, reports,
 * live channels, cached torrent files, failing and stalled streams, and mandatory updates.
 * Assertions read player state, activity fields, SyncStore and preferences, toasts and dialogs,
 * and the requests StubServer recorded. The stream helper fetches the add-on's real stream list,
 * so URLs match what the details page would pass.
 */
package app.pelrobex

import android.app.AlertDialog
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.ui.AspectRatioFrameLayout
import app.pelrobex.ui.PlayerActionListener
import app.pelrobex.ui.PlayerLauncher
import app.pelrobex.ui.SyncStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.net.URL

/** The player, started from the app's screens or with the extras its launchers pass, against the add-on's and the service's stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PlayerFlowTest {
    @After
    fun closeAll() = AppDriver.closeAll()

    @Before
    fun stubsUp() = AppDriver.stubsUp()

    /**
     * The Robolectric application, used where preferences or broadcasts must not depend on an
     * activity.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The first stream the add-on lists for [id] (what the details page hands to the player). */
    private fun stream(type: String, id: String): JSONObject =
        JSONObject(URL(StubServer.addonUrl("sk-vera") + "/stream/$type/$id.json").readText()).getJSONArray("streams").getJSONObject(0)

    /**
     * The launcher's arguments are passed as the app's screens pass them: url, title and id, then
     * id again as the eighth argument and the type and subtitles; the nulls and the trailing 0 are
     * the remaining launcher arguments.
     */
    private fun launch(url: String, title: String, id: String, type: String = "movie", subs: String? = null): PlayerActivity {
        val from = AppDriver.start()
        PlayerLauncher.launch(from, url, title, id, null, null, null, id, type, subs, null, null, null, 0)
        return started(from)
    }

    /** The player's lifecycle, for a test that pauses it. */
    private lateinit var shown: org.robolectric.android.controller.ActivityController<PlayerActivity>

    /** The player that the app's screen [from] started, once its stream has loaded. */
    private fun started(from: MainActivity): PlayerActivity {
        // setup() runs create, start and resume; the controller is kept in shown so a test can
        // pause the activity later.
        shown = Robolectric.buildActivity(PlayerActivity::class.java, AppDriver.nextActivity(from)).setup()
        val a = shown.get()
        // Loaded means both a non-idle state and a positive duration; before the length is known,
        // duration is C.TIME_UNSET, which is negative.
        AppDriver.waitFor("the stream to load") { a.player!!.playbackState != androidx.media3.common.Player.STATE_IDLE && a.player!!.duration > 0 }
        return a
    }

    /** The add-on's [quality] stream picked on the details page that [a] shows. */
    private fun playFromDetails(a: MainActivity, quality: String): PlayerActivity {
        // Stream rows are labelled with the add-on's name and the quality, e.g. "StubHub Streams ·
        // 720p".
        AppDriver.waitText(a, "StubHub Streams · $quality")
        AppDriver.view(a, "StubHub Streams · $quality").performClick()
        return started(a)
    }

    @Test
    fun aMovieStartsWhereAnotherDeviceLeftItAndIsClearedAtTheEnd() {
        val url = stream("movie", "tt9100001").getString("url")
        // Watched for 10 of 45 minutes on another device.
        AppDriver.post("https://addon.example/player/progress", """{"k":"sk-vera","u":"Vera","i":"tt9100001","s":"","e":"","pos":600000,"dur":2700000}""")
        val a = launch(url, "The Quiet Harbor", "tt9100001")
        // The player plays exactly the URL it was given, with no redirect or rewrite.
        assertEquals(url, a.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The "ckplayer" preference "site" holds the stream URL's scheme and host.
        assertEquals("https://addon.example", app.getSharedPreferences("ckplayer", 0).getString("site", null))
        AppDriver.waitFor("the resume") { a.resumed }
        assertEquals("👑  Resuming where you left off", (a.flashOverlay as android.widget.TextView).text.toString())
        // The resume lookup is a query keyed by k and i.
        assertTrue(StubServer.requests("/player/resume").any { it["query"]!!.contains("k=sk-vera") && it["query"]!!.contains("i=tt9100001") })
        // Played to its end: the site's saved position is cleared.
        AppDriver.waitFor("the clear") { StubServer.requests("/player/clear").any { JSONObject(it["body"]!!).optString("i") == "tt9100001" } }
    }

    private fun texts(v: android.view.View) = AppDriver.all(v).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Matches only clickable TextViews whose whole text equals the label; idling the main looper
     * lets posted UI work finish before the next assertion.
     */
    private fun clickText(v: android.view.View, label: String) {
        AppDriver.all(v).first { it.isClickable && it is TextView && it.text.toString() == label }.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theEpisodePanelPlaysAnEpisodeAndAutoplayGoesOnToTheNext() {
        // Autoplay is switched on before launch, so the player reads it when the episode ends.
        SyncStore.setAutoplayNext(app, true)
        val a = launch(stream("series", "tt9100101:1:1").getString("url"), "Harbor Lights", "tt9100101:1:1", "series")
        clickText(a.window.decorView, "Episodes")
        assertEquals(View.VISIBLE, a.episodePanel.visibility)
        AppDriver.waitFor("the episode list") { a.episodes.isNotEmpty() }
        // The recycler is measured and laid out at 1000×2000 so it binds row views that
        // AppDriver.all can find.
        a.episodeRecycler.measure(1000, 2000); a.episodeRecycler.layout(0, 0, 1000, 2000)
        // The playing episode's row may start with "▶ ", so that prefix is removed before matching
        // "2. ".
        AppDriver.all(a.episodeRecycler).first { it is TextView && it.text.removePrefix("▶ ").startsWith("2. ") }.performClick()
        // Picking an episode makes the player fetch that episode's stream list from the add-on.
        AppDriver.waitFor("episode 2") { StubServer.requests("/stream/series/tt9100101:1:2.json").isNotEmpty() }
        // Episode 2 plays to its end and episode 3 follows by itself.
        AppDriver.waitFor("episode 3 by autoplay") { a.player!!.currentMediaItem?.localConfiguration?.uri.toString().contains("tt9100101-1-3") }
        assertEquals(3, a.currentStream!!.episode)
        // Paused there, the place is saved under episode 3, not under the episode the player opened with.
        a.player!!.pause()
        // Waiting for a known length makes the position worth saving when the lifecycle pause
        // below stores it.
        AppDriver.waitFor("episode 3's length") { a.player!!.duration > 0 }
        shown.pause()
        // The save lands under the episode playing at pause time (1:3); the launch id (1:1) has
        // none.
        assertTrue(SyncStore.getPosition(app, "tt9100101:1:3") != null)
        assertEquals(null, SyncStore.getPosition(app, "tt9100101:1:1"))
    }

    @Test
    fun subtitlesSpeedSizeResizeStatsAndRestart() {
        val st = stream("movie", "tt9100002")
        // The subtitle list is passed to the player as a JSON array string.
        val a = launch(st.getString("url"), "Midnight Relay", "tt9100002", subs = st.getJSONArray("subtitles").toString())
        // More than one track means the side-loaded subtitles have been added to the player's
        // tracks.
        AppDriver.waitFor("the subtitle track") { a.collectSubtitleTracks(a.player!!).size > 1 }
        // Each side-loaded subtitle keeps its own language: the French one is not offered as English.
        val french = a.collectSubtitleTracks(a.player!!).first { it.label == "fre" }
        assertEquals("fr", french.group!!.getTrackFormat(french.track).language)
        clickText(a.sidePanel!!, "Subtitles")
        assertEquals(View.VISIBLE, a.subSidePanel.visibility)
        (a.subSideList.getChildAt(0) as View).performClick()
        assertTrue(a.player!!.trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT))
        (a.subSideList.getChildAt(1) as View).performClick()
        assertTrue(a.player!!.trackSelectionParameters.overrides.keys.any { it.type == C.TRACK_TYPE_TEXT })
        clickText(a.sidePanel!!, "Speed")
        val speed = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 4 of the speed list sets 1.5x.
        speed.listView.performItemClick(null, 4, 4)
        assertEquals(1.5f, a.player!!.playbackParameters.speed)
        clickText(a.sidePanel!!, "Subtitle size")
        // One press of Subtitle size stores a scale of 1.25.
        assertEquals(1.25f, SyncStore.getSubScale(a))
        clickText(a.sidePanel!!, "Resize")
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, a.playerView.resizeMode)
        // The resize mode is persisted as "scaleMode" in the "pelrobex" preferences; the -1
        // default marks a missing value.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, a.getSharedPreferences("pelrobex", 0).getInt("scaleMode", -1))
        clickText(a.sidePanel!!, "Stats")
        // The stats text shows the audio format, here audio/raw.
        AppDriver.waitFor("the stats") { a.statsText.isShown && a.statsText.text.contains("Audio: audio/raw") }
        clickText(a.sidePanel!!, "Restart")
        assertEquals(0L, a.player!!.currentPosition)
    }

    @Test
    fun anEpisodeShowsSkipIntroAtTheSitesMarkers() {
        // withAddon installs the add-on so the details page lists its streams.
        val home = AppDriver.startSignedIn().also { AppDriver.withAddon(it) }
        AppDriver.openFeatured(home, "Harbor Lights", "tt9100101")
        // The episode title's parent is the clickable row.
        AppDriver.view(home, "2. Fog Line").let { (it.parent as View).performClick() }
        val a = playFromDetails(home, "720p")
        // skipTarget 2500 ms comes from the site's intro markers.
        AppDriver.waitFor("the markers") { a.skipTarget == 2500L }
        // Paused and placed at 1000 ms, inside the intro, so the skip prompt shows.
        a.player!!.pause(); a.player!!.seekTo(1000)
        AppDriver.waitFor("the skip prompt") { a.skipRow.isShown }
        clickText(a.skipRow, "Skip intro")
        assertEquals(2500L, a.player!!.currentPosition)
        // After the skip, skipDone is set and the prompt is hidden.
        assertTrue(a.skipDone && !a.skipRow.isShown)
    }

    @Test
    fun pictureInPictureControlsAndDoubleTapSeek() {
        val a = launch(stream("movie", "tt9100003").getString("url"), "Paper Comets", "tt9100003")
        a.player!!.pause(); a.player!!.seekTo(1500)
        // A click handled by PlayerActionListener on the player view puts the activity into
        // picture-in-picture.
        PlayerActionListener(a.playerView, a).onClick(a.playerView)
        assertTrue(a.isInPictureInPictureMode)
        // The window's actions arrive as broadcasts restricted to the app's package by setPackage.
        app.sendBroadcast(Intent(a.actionPlayPause).setPackage(app.packageName))
        AppDriver.waitFor("play from the window's button") { a.player!!.playWhenReady }
        a.player!!.pause()
        app.sendBroadcast(Intent(a.actionRewind).setPackage(app.packageName))
        // Rewinding 10 s from 1500 ms cannot go below the start, so the position ends at 0.
        AppDriver.waitFor("10 s back") { a.player!!.currentPosition == 0L }
        // Taps at 10% of the screen width fall on the left side, which seeks back.
        val x = a.resources.displayMetrics.widthPixels * 0.1f
        // Two taps 100 ms apart, each with 30 ms between down and up, make the double tap.
        for (t in listOf(0L, 100L)) {
            a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300f, 0))
            a.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, 300f, 0))
        }
        assertEquals("⏪ 10s", (a.flashOverlay as TextView).text.toString())
    }

    @Test
    fun aProblemReportGoesToTheServiceWithWhereItHappened() {
        val a = launch(stream("movie", "tt9100004").getString("url"), "Laughing Matters", "tt9100004")
        clickText(a.window.decorView, "🛟 Report")
        val d = ShadowDialog.getLatestDialog()
        val panel = d.window!!.decorView
        AppDriver.all(panel).filterIsInstance<EditText>().first().setText("Sound is out of sync")
        clickText(panel, "Send")
        AppDriver.waitFor("the report") { StubServer.requests("/tvapp/report").isNotEmpty() }
        val body = JSONObject(StubServer.requests("/tvapp/report")[0]["body"]!!)
        assertEquals("Sound is out of sync", body.getString("text"))
        // The report context names the screen, the title and the position in minutes, "@ 0m" near
        // the start.
        assertTrue(body.getString("ctx").startsWith("Player — Laughing Matters @ 0m"))
        AppDriver.waitFor("the thanks") { ShadowToast.getTextOfLatestToast()?.startsWith("Sent") == true }
    }

    @Test
    fun aChannelFromTheLiveTvTabZapsKeepsAFavouriteAndGoesBack() {
        val home = AppDriver.liveTv()
        AppDriver.click(home, "News")
        // Takes the first visible, clickable TextView whose text starts with the channel name.
        AppDriver.all(home.root).filterIsInstance<TextView>().first { it.isShown && it.isClickable && it.text.startsWith("Stub News 24") }.performClick()
        val a = started(home)
        // The player is in live mode with the channel id cklive:news-1.
        assertTrue(a.isLive && a.channelId == "cklive:news-1")
        clickText(a.window.decorView, "☰ Channels")
        // The panel's guide grid (GameFeedView): the cursor on the channel, then OK.
        val feed = { a.activeChannelList as? app.pelrobex.ui.GameFeedView }
        AppDriver.waitFor("the channel list") { feed()?.rows?.any { (it as? app.pelrobex.ui.GuideRow)?.channel?.name == "Stub Sports One" } == true }
        // open moves the guide's cursor onto the channel, and the DPAD_CENTER key-up then confirms
        // it.
        feed()!!.open("cklive:sports-1")
        feed()!!.handleKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DPAD_CENTER))
        AppDriver.waitFor("the sports channel") { a.player!!.currentMediaItem?.localConfiguration?.uri.toString().contains("sports-1.wav") }
        assertEquals("Stub Sports One", a.titleText.text.toString())
        clickText(a.window.decorView, "★ Favourite")
        AppDriver.waitFor("the favourite") { StubServer.requests("/fav").isNotEmpty() }
        // The favourite request carries the channel id without its "cklive:" prefix, on=1 and
        // p=p1.
        assertTrue(StubServer.requests("/fav")[0]["query"]!!.let { "id=sports-1" in it && "on=1" in it && "p=p1" in it })
        clickText(a.window.decorView, "↩️ Previous")
        AppDriver.waitFor("back on the news") { a.player!!.currentMediaItem?.localConfiguration?.uri.toString().contains("news-1.wav") }
        // Going back to the previous channel shows a toast with its name.
        assertEquals("↩️ Stub News 24", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTorrentBackedMovieWaitsThroughItsPlaceholderThenPlaysTheCachedFile() {
        val home = AppDriver.startSignedIn().also { AppDriver.withAddon(it) }
        AppDriver.openFromHome(home, "tt9100005")
        val a = playFromDetails(home, "1080p")
        val url = a.currentUrl
        // Torrent-backed streams go through the /tbplay/ path.
        assertTrue(url.contains("/tbplay/"))
        AppDriver.waitFor("the placeholder") { a.cachingMode }
        assertTrue(a.titleText.text.startsWith("⏳ Getting this movie ready"))
        // While the file is being cached, the player shows a placeholder with "caching…" in
        // phStat.
        assertEquals("caching…", a.phStat.text.toString())
        // The placeholder's tone ends before the server is done: the wait goes on and the title is not cleared.
        AppDriver.waitFor("the cached file") { !a.cachingMode && !a.isAwaitingStream }
        // No clear is sent, so the placeholder's end is not treated as the movie's end.
        assertTrue(StubServer.requests("/player/clear").isEmpty())
        assertEquals("Orbit of Glass", a.titleText.text.toString())
        assertEquals(url, a.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The movie starts from 0, with no resume position.
        assertEquals(0L, a.resumePosition)
        // The server answered /tbplay/ with 302 at least once while caching, and the last answer
        // was not a 302.
        assertTrue(StubServer.requests("/tbplay/").any { it["status"] == "302" } && StubServer.requests("/tbplay/").last()["status"] != "302")
    }

    @Test
    fun rule_aSaveForAnotherEpisodeIsNotResumed() {
        // The save belongs to S1 E1, while episode 2 is launched.
        AppDriver.post("https://addon.example/player/progress", """{"k":"sk-vera","u":"Vera","i":"tt9100102","s":"1","e":"1","pos":600000,"dur":2700000}""")
        val a = launch(stream("series", "tt9100102:1:2").getString("url"), "Circuit Breakers", "tt9100102:1:2", "series")
        // The resume lookup for episode 2 is made (e=2), so the player has had its chance to
        // resume.
        AppDriver.waitFor("the resume data") { StubServer.requests("/player/resume").any { "e=2" in it["query"]!! } }
        // Ten 50 ms idles give any late resume time to happen before the check.
        repeat(10) { AppDriver.idle(50) }
        assertTrue(!a.resumed)
    }

    @Test
    fun rule_aStreamThatFailsOffersRetryAndClose() {
        val url = "https://addon.example/play/sk-vera?i=tt9100001"
        val from = AppDriver.start()
        PlayerLauncher.launch(from, url, "The Quiet Harbor", "tt9100001", null, null, null, "tt9100001", "movie", null, null, null, null, 0)
        // The launcher's intent is taken with nextStartedActivity, so it is not started twice.
        val a = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        AppDriver.waitFor("the error dialog") { a.dialog != null }
        val first = a.dialog!!
        val panel = first.window!!.decorView
        assertTrue(texts(panel).any { it.startsWith("Couldn't play this") })
        // The first try already asked more than once (the player's own load retries): the second must ask again.
        val asked = StubServer.requests("/play/sk-vera").size
        clickText(panel, "Retry")
        // The second failure must show a new dialog instance, not leave the first one open.
        AppDriver.waitFor("the second try") { StubServer.requests("/play/sk-vera").size > asked && a.dialog != null && a.dialog !== first }
        clickText(a.dialog!!.window!!.decorView, "Close")
        assertTrue(a.isFinishing)
    }

    @Test
    fun rule_aStreamStillLoadingShowsTheSpinnerThenSaysSo() {
        // A server that takes the request and never answers: the player keeps buffering.
        java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { silent ->
            val from = AppDriver.start()
            PlayerLauncher.launch(from, "http://127.0.0.1:${silent.localPort}/slow.wav", "Slow", "tt9100001", null, null, null, "tt9100001", "movie", null, null, null, null, 0)
            val a = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
            AppDriver.waitFor("the spinner") { a.bufferingIndicator!!.visibility == View.VISIBLE }
            // After the spinner has shown for a while, the player reports the stall in a toast.
            AppDriver.waitFor("the stall notice") { ShadowToast.getTextOfLatestToast() == "Still loading — hang tight" }
        }
    }

    @Test
    fun aMandatoryUpdateShowsItsButtonWhichPausesAndDownloadsIt() {
        StubServer.setData("service", "version.version", "2.0.331")
        // With both the version and minVersion at 2.0.331, the update is mandatory for the running
        // app.
        StubServer.setData("service", "version.minVersion", "2.0.331")
        try {
            val a = launch(stream("movie", "tt9100004").getString("url"), "Laughing Matters", "tt9100004")
            AppDriver.waitFor("the update button") { a.updateButton!!.visibility == View.VISIBLE }
            assertEquals("⬆ Update to v2.0.331 — press to install", a.updateButton!!.text.toString())
            a.updateButton!!.performClick()
            // Pressing the button pauses playback before the download starts.
            assertTrue(!a.player!!.playWhenReady)
            // The download request names the APK for the offered version.
            AppDriver.waitFor("the download") { StubServer.requests("pelrobex-tv-2.0.331.apk").isNotEmpty() }
        } finally {
            // Both service fields are restored, even when the test fails.
            StubServer.setData("service", "version.minVersion", "")
            StubServer.setData("service", "version.version", "2.0.330")
        }
    }
}
