/*
 * Drives the signed-in app through title details pages against the stub server. Each test opens a
 * title from home or from a featured banner, acts on views found by their text through AppDriver,
 * then checks the screen, the requests the stub recorded, SyncStore or the next started activity.
 * Add-ons and watched marks stay on the stub's copy of the account between tests. For that reason,
 * noAddons clears add-ons before the tests that need none, and one test unmarks the episode it
 * marked. AppDriver.stubsUp runs before each test and AppDriver.closeAll after it.
 */
package app.pelrobex

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.pelrobex.AppDriver.nextActivity
import app.pelrobex.AppDriver.openFeatured
import app.pelrobex.AppDriver.openFromHome
import app.pelrobex.AppDriver.view
import app.pelrobex.AppDriver.waitText
import app.pelrobex.AppDriver.withAddon
import app.pelrobex.ui.SyncStore
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

/** Details pages, seasons and episodes, trailer, streams through add-ons, add-ons and library sync. */
@RunWith(RobolectricTestRunner::class)
class DetailsFlowTest {
    @After
    fun closeAll() = AppDriver.closeAll()

    @Before
    fun stubsUp() = AppDriver.stubsUp()

    /** Drops the add-ons an earlier test's sync left on the service's copy of the account. */
    private fun noAddons(a: MainActivity) = SyncStore.loadAddons(a).forEach { SyncStore.removeAddon(a, it.url) }

    /**
     * Opens Settings, then the add-ons screen. The click goes to the first clickable, shown view
     * that holds a TextView ending in "Add-ons", not to the label itself, so it works even when
     * the label is not the clickable view.
     */
    private fun openAddons(a: MainActivity) {
        AppDriver.click(a, "Settings")
        // AppDriver.all walks the tree in order, so first picks the outermost matching row before
        // any clickable child inside it.
        AppDriver.all(a.root).first { it.isClickable && it.isShown && AppDriver.all(it).any { v -> v is TextView && v.text.endsWith("Add-ons") } }.performClick()
    }


    @Test
    fun aMoviePosterOpensItsDetailsPage() {
        val a = AppDriver.startSignedIn()
        openFromHome(a, "tt9100001")
        val t = AppDriver.texts(a)
        // "Drama" must match a whole text, while the plot only has to begin with its opening
        // words. The message lists every text on screen if the check fails.
        assertTrue(t.toString(), "Drama" in t && t.any { it.startsWith("A harbor master") })
        // detailMeta is the metadata the page was built from, so this checks the loaded title, not
        // just a label.
        assertEquals("The Quiet Harbor", a.detailMeta?.name)
    }

    @Test
    fun aFeaturedSeriesDetailsOpensItsPageWithItsSeasons() {
        val a = AppDriver.startSignedIn()
        openFeatured(a, "Harbor Lights", "tt9100101")
        // Both texts must be present at once. Seeing the first season's episode alone would not
        // show that the second tab exists yet.
        AppDriver.waitFor("the season tabs") { "1. Low Tide" in AppDriver.texts(a) && "Season 2" in AppDriver.texts(a) }
        AppDriver.click(a, "Season 2")
        AppDriver.waitFor("season 2") { "1. Thaw" in AppDriver.texts(a) }
        // selectedSeasons is keyed by title id and records the chosen tab number, 2 here after the
        // click.
        assertEquals(2, a.selectedSeasons["tt9100101"])
    }

    @Test
    fun aSeasonTabShowsItsEpisodesAndAnEpisodesMenuMarksOneWatched() {
        val a = AppDriver.startSignedIn()
        openFeatured(a, "Harbor Lights", "tt9100101")
        assertTrue(AppDriver.texts(a).toString(), "1. Low Tide" in AppDriver.texts(a))
        AppDriver.click(a, "Season 2")
        // The check passes only if all three season-2 episodes appear and season 1's first episode
        // is gone, so a list that appended instead of replacing would fail.
        assertTrue(AppDriver.texts(a).toString(), listOf("1. Thaw", "2. Salt", "3. Spring Tide").all { it in AppDriver.texts(a) } && "1. Low Tide" !in AppDriver.texts(a))
        assertEquals(2, a.selectedSeasons["tt9100101"])
        // The episode menu opens on a long click of the row that holds the "1. Thaw" label, found
        // as the first long-clickable shown view containing that text.
        AppDriver.all(a.root).first { it.isLongClickable && it.isShown && AppDriver.all(it).any { v -> v is TextView && v.text == "1. Thaw" } }.performLongClick()
        val mark = AppDriver.all(a.root).filterIsInstance<TextView>().first { it.text == "Mark as Watched" }
        // Robolectric's shadow records which resource a drawable was inflated from, so this checks
        // the menu item's start icon by resource id.
        assertEquals(R.drawable.ic_watched, shadowOf(mark.compoundDrawablesRelative[0]).createdFromResId)
        mark.performClick()
        // Watched keys join title id, season and episode with colons, so "tt9100101:2:1" is season
        // 2, episode 1.
        assertTrue(SyncStore.isWatched(a, "tt9100101:2:1"))
        SyncStore.toggleWatched(a, "tt9100101:2:1") // holdingOkOnASeasonMarksItWatchedAndThumbsUpRates counts on it unwatched
    }

    @Test
    fun withAnAddonAnEpisodesMenuReportsABadStream() {
        val a = AppDriver.startSignedIn()
        withAddon(a)
        openFromHome(a, "tt9100101")
        // With an add-on present, this page labels episode rows as "E1 · Low Tide", which differs
        // from the numbered labels on the featured page.
        AppDriver.all(a.root).first { it.isLongClickable && it.isShown && AppDriver.all(it).any { v -> v is TextView && v.text == "E1 · Low Tide" } }.performLongClick()
        AppDriver.click(a, "🚩 Report bad stream")
        // The report is sent in the background, so the test polls the stub until a request to the
        // report path shows up.
        AppDriver.waitFor("the report") { StubServer.requests("/tvapp/report").isNotEmpty() }
        val text = org.json.JSONObject(StubServer.requests("/tvapp/report").last()["body"]!!).getString("text")
        // The posted text must start with "Bad stream — " and end with " S1E1", the season and
        // episode of the row that was held.
        assertTrue(text, text.startsWith("Bad stream — ") && text.endsWith(" S1E1"))
    }

    @Test
    fun holdingOkOnASeasonMarksItWatchedAndThumbsUpRates() {
        val a = AppDriver.startSignedIn()
        openFeatured(a, "Harbor Lights", "tt9100101")
        // A long press on the "Season 1" tab label opens the season's own menu.
        AppDriver.all(a.root).filterIsInstance<TextView>().first { it.text == "Season 1" }.performLongClick()
        AppDriver.click(a, "Mark season Watched")
        // Episodes 1 to 3 of season 1 must all be marked, while season 2, episode 1 stays
        // unmarked. That second check depends on the earlier test undoing its own mark.
        assertTrue((1..3).all { SyncStore.isWatched(a, "tt9100101:1:$it") })
        assertFalse(SyncStore.isWatched(a, "tt9100101:2:1"))
        val up = AppDriver.pageButton(a, "Thumbs up")
        up.performClick()
        // A thumbs up is stored as rating 1 for the title, and the button's icon switches to its
        // "on" drawable.
        assertEquals(1, SyncStore.getRating(a, "tt9100101"))
        assertEquals(R.drawable.ic_thumb_up_on, shadowOf(up.drawable).createdFromResId)
    }

    @Test
    fun whereToWatchOpensTheProvider() {
        val a = AppDriver.startSignedIn()
        noAddons(a)
        openFromHome(a, "tt9100001")
        waitText(a, "▶ Where to watch")
        AppDriver.click(a, "Netflix")
        // The provider opens through an ACTION_VIEW intent, read from the activity's next started
        // intent.
        assertEquals(Intent.ACTION_VIEW, nextActivity(a).action)
    }

    @Test
    fun moreLikeThisListsRelatedTitles() {
        val a = AppDriver.startSignedIn()
        openFromHome(a, "tt9100001")
        waitText(a, "More Like This")
        // Related titles are looked up through a request whose path carries the title id.
        assertTrue(StubServer.requests("/3/find/tt9100001").isNotEmpty())
    }

    @Test
    fun theTrailerButtonPlaysTheResolvedTrailer() {
        val a = AppDriver.startSignedIn()
        openFromHome(a, "tt9100001")
        AppDriver.pageButton(a, "Trailer").performClick()
        val i = nextActivity(a)
        assertEquals(PlayerActivity::class.java.name, i.component?.className)
        // The player's title is the movie name followed by " — Trailer". The request to the player
        // endpoint shows the trailer was resolved through the stub before playback.
        assertEquals("The Quiet Harbor — Trailer", i.getStringExtra("title"))
        assertTrue(StubServer.requests("/youtubei/v1/player").isNotEmpty())
    }

    @Test
    fun aMovieStreamLaunchesThePlayer() {
        val a = AppDriver.startSignedIn()
        withAddon(a)
        openFromHome(a, "tt9100002")
        // Stream rows are labelled with the add-on name and the quality, and they appear only
        // after the add-on answers, hence the wait.
        waitText(a, "StubHub Streams · 1080p")
        view(a, "StubHub Streams · 1080p").performClick()
        val i = nextActivity(a)
        assertEquals(PlayerActivity::class.java.name, i.component?.className)
        assertEquals("tt9100002", i.getStringExtra("id"))
        // The player receives the title id and an add-on play URL. The add-on itself was asked at
        // /stream/movie/<id>.json.
        assertTrue(i.getStringExtra("url")!!.contains("/play/"))
        assertTrue(StubServer.requests("/stream/movie/tt9100002.json").isNotEmpty())
    }

    @Test
    fun anEpisodeStreamLaunchesThePlayer() {
        val a = AppDriver.startSignedIn()
        withAddon(a)
        openFeatured(a, "Harbor Lights", "tt9100101")
        // The episode label's parent is clicked, because the click listener sits on the row around
        // the label.
        view(a, "2. Fog Line").let { (it.parent as View).performClick() }
        waitText(a, "StubHub Streams · 720p")
        view(a, "StubHub Streams · 720p").performClick()
        val i = nextActivity(a)
        assertEquals(PlayerActivity::class.java.name, i.component?.className)
        // For an episode, the player id is title:season:episode, so "tt9100101:1:2" is season 1,
        // episode 2.
        assertEquals("tt9100101:1:2", i.getStringExtra("id"))
    }

    @Test
    fun anAddonIsAddedByCodeListedAndRemoved() {
        val a = AppDriver.startSignedIn()
        noAddons(a)
        openAddons(a)
        // A short code is entered here instead of a full URL; the add-on's address is derived from
        // it.
        AppDriver.field(a, "Enter your addon code or URL").setText("sk-vera")
        AppDriver.click(a, "Add")
        // Adding is asynchronous, so the test polls SyncStore until it holds an add-on.
        AppDriver.waitFor("the add-on") { SyncStore.loadAddons(a).isNotEmpty() }
        // The add ends on "Who's watching?" (MainMenuAction); the add-ons screen lists it.
        AppDriver.waitFor("the profiles") { "Who's watching?" in AppDriver.texts(a) }
        // The latest toast confirms the add before the profile is chosen.
        assertEquals("Added", ShadowToast.getTextOfLatestToast())
        // last picks the innermost clickable, shown view holding the profile's exact name. That
        // selects the profile and returns to the main screen.
        AppDriver.all(a.root).last { it.isClickable && it.isShown && AppDriver.all(it).any { v -> v is TextView && v.text.toString() == "Vera" } }.performClick()
        openAddons(a)
        AppDriver.waitFor("the list") { "StubHub Streams" in AppDriver.texts(a) }
        // The add-on's manifest was fetched from the stub while it was added.
        assertTrue(StubServer.requests("manifest.json").isNotEmpty())
        AppDriver.click(a, "Remove")
        // Remove takes effect at once, with no wait, and leaves the store empty.
        assertTrue(SyncStore.loadAddons(a).isEmpty())
    }

    @Test
    fun syncingTheLibrarySavesLocalMarksToTheService() {
        val a = AppDriver.startSignedIn()
        // The title is marked watched locally before the request log is cleared, so only the
        // sync's own requests are checked afterwards.
        SyncStore.toggleWatched(a, "tt9100004")
        StubServer.clearRequests()
        AppDriver.click(a, "Settings")
        AppDriver.all(a.root).first { it.isClickable && it.isShown && AppDriver.all(it).any { v -> v is TextView && v.text.endsWith("Account") } }.performClick()
        // The sync is started from Settings → Account, and the test waits for its "Library synced"
        // toast.
        AppDriver.click(a, "Sync library now")
        AppDriver.waitFor("the sync") { ShadowToast.getTextOfLatestToast() == "Library synced" }
        // At least one POST to the state endpoint must carry the locally marked title id.
        assertTrue(StubServer.requests("/tvapp/state").any { it["method"] == "POST" && it["body"]!!.contains("tt9100004") })
    }

    @Test
    fun anAddonWhoseManifestDoesNotAnswerIsRefused() {
        val a = AppDriver.startSignedIn()
        noAddons(a)
        openAddons(a)
        AppDriver.field(a, "Enter your addon code or URL").setText("https://addon.example/nothing")
        AppDriver.click(a, "Add")
        // The refusal is reported only through the toast, so the test polls for its exact text.
        AppDriver.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "That add-on didn't answer — check the code or URL" }
        assertTrue(StubServer.requests("/nothing/manifest.json").isNotEmpty())
        // A manifest that does not answer leaves nothing saved.
        assertTrue(SyncStore.loadAddons(a).isEmpty())
    }

    @Test
    fun theMembershipCheckAssignsNoAddon() {
        val a = AppDriver.startSignedIn()
        noAddons(a)
        StubServer.clearRequests()
        // runStartup is launched on the activity's own scope, and the test waits until that job
        // completes.
        val startup = a.scope.launch { a.runStartup() }
        AppDriver.waitFor("the startup") { startup.isCompleted }
        // The request log was cleared first, so these are startup's own fetches: at least two
        // fetches of the access file.
        assertTrue(StubServer.requests("/files/tv-access.json").size >= 2)
        // Startup's check must not leave any add-on on the account.
        assertTrue(SyncStore.loadAddons(a).isEmpty())
    }
}
