/*
 * Exercises the Live TV tab against the stub server: section tabs, favourites, the region picker,
 * the guide grid and its refresh, live-now rows, upcoming games' reminders and a refused stream.
 * Each test starts from AppDriver.liveTv. Clickable rows are found by text with row. Guide rows
 * are read from guideView's model instead of views, because the grid is drawn on a canvas. Opening
 * a channel is checked through the next started activity, which player consumes and asserts is
 * PlayerActivity.
 */
package app.pelrobex

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import app.pelrobex.AppDriver.liveTv
import app.pelrobex.ui.Addon
import app.pelrobex.ui.SyncStore
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServer

/** The Live TV tab, opening a channel, live now and the creator's page, upcoming games' reminders. */
@RunWith(RobolectricTestRunner::class)
class LiveTvFlowTest {
    @After
    fun closeAll() = AppDriver.closeAll()

    @Before
    fun stubsUp() = AppDriver.stubsUp()

    /**
     * Returns the first shown, clickable TextView whose text starts with start. An empty prefix
     * matches any such row.
     */
    private fun row(a: MainActivity, start: String): TextView? =
        AppDriver.all(a.root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.isClickable && it.text.startsWith(start) }

    /** The guide grid's rows (ChannelListRenderer's TimelineView): channels and section headers, drawn on its canvas. */
    private fun guide(a: MainActivity): List<app.pelrobex.ui.GuideRow> =
        a.guideView?.takeIf { it.isShown }?.rows?.filterIsInstance<app.pelrobex.ui.GuideRow>() ?: emptyList()

    /**
     * Header rows carry no channel, so mapNotNull keeps only channel rows, in guide order.
     */
    private fun channels(a: MainActivity) = guide(a).mapNotNull { it.channel }

    private fun player(a: android.app.Activity): Intent {
        // The player is started asynchronously, so the test waits until a started activity shows
        // up by peeking, which does not consume it.
        AppDriver.waitFor("the player") { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity.also { assertEquals(PlayerActivity::class.java.name, it.component?.className) }
    }

    @Test
    fun liveTvTabListsSectionsKeepsFavouritesFirstAndSwitchesRegion() {
        val a = liveTv()
        // The tab bar must show every listed section label at once.
        assertTrue(AppDriver.texts(a).containsAll(listOf("Guide", "📅 Upcoming", "Sports", "NFL", "Movies", "News", "Kids", "Local", "24/7")))
        AppDriver.click(a, "News")
        // A long press on the channel row toggles it as a favourite.
        row(a, "Stub News 24")!!.performLongClick()
        // The label turns at once (ItemLongClickListener); the guide's favs change once the service answered.
        AppDriver.waitFor("the favourite") { row(a, "★ Stub News 24") != null && a.profileData?.optJSONArray("favs")?.toString()?.contains("news-1") == true }
        // Exactly one favourite request is sent, and its query carries on=1.
        assertTrue(StubServer.requests("/fav").single()["query"]!!.contains("on=1"))
        AppDriver.click(a, "Guide")
        AppDriver.waitFor("the guide") { channels(a).any { it.name == "Stub News 24" } }
        // Under the live-now rows, the favourites come first.
        val t = channels(a).map { (if (it.favorite) "★ " else "") + it.name }
        // The starred channel must appear before the last "Stub Sports One" row. If either is
        // missing, indexOf or lastIndexOf returns -1 and the check fails.
        assertTrue(t.indexOf("★ Stub News 24") in 0 until t.lastIndexOf("Stub Sports One"))
        AppDriver.click(a, "24/7")
        AppDriver.waitFor("the 24/7 catalog") { row(a, "Harbor Lights 24/7") != null }
        // The region picker (MainClickListener 5) lists the guide's regions in a dialog.
        row(a, "🌐 Region")!!.performClick()
        // The region is picked from the latest dialog by a label ending in "🇬🇧 UK".
        AppDriver.all(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().first { it.text.endsWith("🇬🇧 UK") }.performClick()
        // The region change refetches the guide with a query ending in "&r=UK", and the screen
        // shows "All Channels".
        AppDriver.waitFor("the UK guide") { "All Channels" in AppDriver.texts(a) && StubServer.requests("/guide.json").any { it["query"]!!.endsWith("&r=UK") } }
        AppDriver.click(a, "Guide")
        AppDriver.waitFor("the UK guide's rows") { channels(a).any { it.name == "Stub Movies" } }
        // The UK guide drops "Stub Sports Two", and the activity keeps "UK" as its current region.
        assertTrue(channels(a).none { it.name == "Stub Sports Two" })
        assertEquals("UK", a.liveTvRegion)
    }

    @Test
    fun guideRowsStartWithTheProgrammeOnNowShowItsDescriptionAndRefreshEachMinute() {
        val a = liveTv()
        AppDriver.waitFor("the guide") { channels(a).any { it.name == "Stub News 24" } }
        val news = channels(a).first { it.name == "Stub News 24" }
        // Programme entries are cast to Program to read their start times.
        val starts = news.programs.map { (it as app.pelrobex.ui.Program).start }
        val now = System.currentTimeMillis()
        // A channel needs at least two programmes. The first must have started at or before now,
        // and the starts must strictly increase, so the guide begins with what is on now.
        assertTrue(starts.size >= 2 && starts[0] <= now && starts.zipWithNext().all { (x, y) -> x < y })
        // The cursor on the channel: its detail card shows the programme on now and its description.
        a.guideView!!.open(news.channelId)
        // The stub may return any of these three descriptions, so the check accepts any of them.
        AppDriver.waitFor("the description") { AppDriver.texts(a).any { it in listOf("Headlines and weather.", "News from every continent.", "Stocks and business.") } }
        // Descriptions are requested per channel, with the channel id in the query.
        assertTrue(StubServer.requests("/epgdesc.json").any { it["query"]!!.contains("news-1") })
        val polls = StubServer.requests("/creatorwatch").size
        // The poll count is recorded first. Then the main looper is advanced by 60 seconds, so the
        // minute's timer fires and sends a new poll.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS)
        // Passes once a new poll was sent and the refreshed guide still lists the channel.
        AppDriver.waitFor("the minute's refresh") { StubServer.requests("/creatorwatch").size > polls && channels(a).any { it.name == "Stub News 24" } }
    }

    @Test
    fun aChannelRowAndANoticeTapOpenTheChannelInThePlayer() {
        val a = liveTv()
        AppDriver.click(a, "News")
        row(a, "Stub News 24")!!.performClick()
        val play = player(a)
        assertTrue(play.getStringExtra("url")!!.contains("/live/play/news-1.wav"))
        // The live extra is JSON whose ch field holds the channel id with its "cklive:" prefix.
        assertEquals("cklive:news-1", JSONObject(play.getStringExtra("live")!!).getString("ch"))
        // A new MainActivity is launched with channel and profile extras, and it must start the
        // player for that channel.
        val tap = Intent(a, MainActivity::class.java).putExtra("chid", "cklive:kids-1").putExtra("pid", "p2")
        val b = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        val notified = player(b)
        assertTrue(notified.getStringExtra("url")!!.contains("/live/play/kids-1.wav"))
        assertEquals("Stub Kids", notified.getStringExtra("title"))
        // The pid extra switches the current profile to p2.
        assertEquals("p2", SyncStore.getCurProfile(b))
    }

    @Test
    fun liveNowRowsPlayTheGameAndTheCreatorBannerOpensItsPage() {
        val a = liveTv()
        // The live-now rows head the guide: the creator's stream, then each sport's live games.
        AppDriver.waitFor("the live-now rows") { guide(a).any { it.header == "🔴 🏈 FOOTBALL — LIVE" } && channels(a).any { it.name.startsWith("NovaStream — ") } }
        val rows = guide(a)
        val football = rows.indexOfFirst { it.header == "🔴 🏈 FOOTBALL — LIVE" }
        // The row right after the football live header is the game's channel.
        assertEquals("Stub Sports One", rows[football + 1].channel!!.name)
        a.guideView!!.open("cklive:ckcreator")
        // The cursor is placed on the creator's stream, and a D-pad centre key-up opens its
        // dialog.
        a.guideView!!.handleKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DPAD_CENTER))
        AppDriver.idle(5)
        // The newest AlertDialog whose title starts with the creator's live marker is the banner's
        // dialog.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { shadowOf(it).title.startsWith("🔴 NovaStream") }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.idle(10)
        val page = shadowOf(a).nextStartedActivity
        assertEquals(LiveStreamActivity::class.java.name, page.component?.className)
        // The positive button opens LiveStreamActivity with the creator's embed URL on the stub.
        assertEquals(StubServer.BASE_URL + "/live/embed/novastream", page.getStringExtra("url"))
        val web = Robolectric.buildActivity(LiveStreamActivity::class.java, page).setup().get().webView
        // Building that activity loads the same URL into its WebView.
        assertEquals(page.getStringExtra("url"), shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun holdingAnUpcomingGameSetsItsReminderAndTheAlarmNotifies() {
        val a = liveTv()
        AppDriver.click(a, "📅 Upcoming")
        // An empty prefix waits for any clickable row, and the game's text must also appear.
        AppDriver.waitFor("the upcoming games") { row(a, "") != null && AppDriver.texts(a).any { it.endsWith("Valley Owls at Coast Kings") } }
        AppDriver.all(a.root).filterIsInstance<TextView>().first { it.text.endsWith("Valley Owls at Coast Kings") }.performLongClick()
        // Setting the reminder prefixes the game's label with "🔔".
        AppDriver.waitFor("the reminder") { AppDriver.texts(a).any { it.startsWith("🔔") && it.endsWith("Valley Owls at Coast Kings") } }
        val body = JSONObject(StubServer.requests("/tvapp/notif-game").single()["body"]!!)
        // The reminder request carries the game id, the current profile "p1" and on=true.
        assertEquals("g-102", body.getString("id")); assertEquals("p1", body.getString("pid")); assertTrue(body.getBoolean("on"))
        // The start time is in seconds and must fall between now and six hours ahead, so the
        // stub's game is upcoming.
        assertTrue(body.getLong("start") in (System.currentTimeMillis() / 1000)..(System.currentTimeMillis() / 1000 + 6 * 3600))
        val ctx = RuntimeEnvironment.getApplication()
        // The alarm is simulated by broadcasting directly to GameAlarmReceiver with the game
        // title.
        ctx.sendBroadcast(Intent(ctx, GameAlarmReceiver::class.java).putExtra("title", "Valley Owls at Coast Kings"))
        AppDriver.idle(50)
        // Exactly one notification must be posted, with the "Starting soon" title and some body
        // text.
        val n = shadowOf(ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("🏈 Starting soon", shadowOf(n).contentTitle)
        assertFalse(shadowOf(n).contentText.isNullOrBlank())
    }

    @Test
    fun aRefusedStreamShowsTheLockedBannerWithTheServersText() {
        val a = liveTv()
        // Replaces the saved add-ons with one add-on at the stub host before the channel is
        // opened.
        SyncStore.saveAddons(a, listOf(Addon(StubServer.ADDON_HOST + "/manifest.json", "Stub add-on")))
        AppDriver.click(a, "Kids")
        row(a, "Stub Kids")!!.performClick()
        AppDriver.waitFor("the locked banner") { "Live TV locked" in AppDriver.texts(a) }
        assertTrue(AppDriver.texts(a).any { it.startsWith("This add-on has no key of your account") })
        // The stub refused the play request with 403, and the banner shows the server's text.
        assertEquals("403", StubServer.requests("/live/play/kids-1.wav").single()["status"])
        // A refused stream starts no player.
        assertTrue(shadowOf(a).nextStartedActivity == null)
    }
}
