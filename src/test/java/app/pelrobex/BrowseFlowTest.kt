/*
 * Robolectric tests that drive the signed-in app through AppDriver against the stub server,
 * checking what the browse screens show and which stub endpoints they call. Before each test,
 * stubsUp starts the stubs, clears their request log, points the service base at them and empties
 * the response memory cache. After each test, closeAll tears down every activity left open.
 * Private helpers find views by their shown text: open climbs from a card or text to something
 * clickable and retries, openPage waits for a built details page, and row reads the strip under a
 * header. Watchlist and watched marks can persist on the stub service between tests, so some tests
 * reset a title before relying on it.
 */
package app.pelrobex

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.pelrobex.ui.Addon
import app.pelrobex.ui.PosterHolder
import app.pelrobex.ui.RendererPrefs
import app.pelrobex.ui.SyncStore
import app.pelrobex.ui.Title
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** Home, For You, members' picks, Discover, Library, Continue Watching, search, person page, channel search. */
@RunWith(RobolectricTestRunner::class)
class BrowseFlowTest {
    /**
     * Runs after every test so that players, loops and jobs of activities left open do not run
     * into the next test.
     */
    @After
    fun closeAll() = AppDriver.closeAll()

    /**
     * The request log is cleared here, so each StubServer.requests check sees only the calls made
     * by the current test.
     */
    @Before
    fun stubsUp() = AppDriver.stubsUp()

    /**
     * Matches a shown TextView's whole text exactly; a prefix or substring does not count.
     */
    private fun shown(a: MainActivity, text: String) = text in AppDriver.texts(a)

    /** Clicks the clickable view (card, row) that holds [text] until [opened] holds (the home screen may be rebuilt meanwhile by a sync). */
    private fun open(a: MainActivity, text: String, opened: () -> Boolean) = AppDriver.waitFor("$text to open") {
        // A poster card of the rows where there is one (the featured page's details open the other builder).
        var v: View = AppDriver.all(a.root).firstOrNull { (it.tag as? PosterHolder)?.item?.title == text && it.isShown }?.let { (it.tag as PosterHolder).card }
            ?: AppDriver.all(a.root).first { it is TextView && it.isShown && it.text.toString() == text }
        // Climbs parents until the subtree holds a clickable view, so a title TextView inside a
        // clickable row or card resolves to that row or card.
        while (AppDriver.all(v).none { it.isClickable }) v = v.parent as View
        // AppDriver.all lists a parent before its children, so the outermost clickable view in the
        // subtree is the one clicked.
        AppDriver.all(v).first { it.isClickable }.performClick()
        // waitFor reruns this whole lambda about every 50 ms for up to 20 s, so the view is looked
        // up and clicked again on each poll until opened holds.
        AppDriver.idle(100)
        opened()
    }

    /** Opens the details page of [name] from its card and waits until the page is built. */
    private fun openPage(a: MainActivity, name: String) {
        // The loading placeholder also counts as opened, so the clicking stops once the page has
        // started to build; the next wait then holds out for the finished page.
        open(a, name) { a.detailMeta?.name == name || shown(a, "Loading details…") }
        AppDriver.waitFor("the details of $name") { a.detailMeta?.name == name && !shown(a, "Loading details…") }
        AppDriver.idle(300)
    }


    /** The card names of the row under header [label]. */
    private fun row(a: MainActivity, label: String): List<String> {
        // The strip is taken to be the header's next sibling in the same parent. Every shown
        // TextView inside it is returned, so labels on the cards (a "+2" pill or "Watched") appear
        // alongside the names.
        val header = AppDriver.all(a.root).first { it is TextView && it.isShown && it.text.toString() == label }
        val parent = header.parent as ViewGroup
        val strip = parent.getChildAt(parent.indexOfChild(header) + 1)
        return AppDriver.all(strip).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
    }

    private fun search(a: MainActivity, q: String) {
        // Only the text is set, without a submit, so any request seen afterwards comes from
        // search-as-you-type.
        AppDriver.click(a, "Search")
        AppDriver.field(a, "Movies, shows, people…").setText(q)
    }

    /**
     * Stores the stub add-on under the key sk-vera. The members' picks and live-channel tests need
     * it stored before their rows or results appear.
     */
    private fun addAddon(a: MainActivity) = SyncStore.addAddon(a, Addon(StubServer.addonUrl("sk-vera"), "Pelrobex"))

    @Test
    fun homeShowsHeroRowsAndTheTop10Toggle() {
        val a = AppDriver.startSignedIn()
        AppDriver.waitFor("the home rows") { shown(a, "Popular Movies") && shown(a, "Top 10 Today") }
        // The filled dot marks the current featured page: "●…" is the first page, "○ ●" the second
        // and "○ ○ ●" the third.
        val dots = { AppDriver.texts(a).first { it.startsWith("●") || it.startsWith("○") } }
        assertTrue(dots().startsWith("●"))
        AppDriver.click(a, "›")
        assertTrue(dots().startsWith("○ ●"))
        // A leftward fling on the page (its swipe layer, ModeGestureListener 1) turns to the next one.
        val layer = (AppDriver.all(a.root).first { it is TextView && it.isShown && it.text == "›" }.parent as ViewGroup).getChildAt(1)
        // Four events at y 100 go from x 600 down to 100 at event times 0, 20, 40 and 60 ms,
        // giving a fast leftward fling.
        listOf(MotionEvent.ACTION_DOWN to 600f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 100f)
            .forEachIndexed { i, (action, x) -> layer.dispatchTouchEvent(MotionEvent.obtain(0, i * 20L, action, x, 100f, 0)) }
        assertTrue(dots().startsWith("○ ○ ●"))
        assertTrue(a.getRowsCacheFile().readText().contains("Popular Movies"))
        AppDriver.click(a, "Settings")
        // A single click turns the setting off, so open stops as soon as the stored flag reads
        // false rather than toggling it back.
        open(a, "🔟  Top-10 row on Home") { !SyncStore.isTop10Row(a) }
        AppDriver.click(a, "Home")
        AppDriver.waitFor("the trending row") { shown(a, "Trending Now") }
        // With the setting off, the test expects Trending Now where Top 10 Today stood.
        assertFalse(shown(a, "Top 10 Today"))
    }

    @Test
    fun theBannerRowShowsTheLiveCreator() {
        val a = AppDriver.startSignedIn()
        AppDriver.waitFor("the banner row") { shown(a, "🔴 NovaStream — LIVE ON TWITCH") }
        // The viewer count varies, so only the fixed start and the " watching" ending are checked.
        assertTrue(AppDriver.texts(a).any { it.startsWith("Speedrunning the sky race · Skyward Academy · ") && it.endsWith(" watching") })
        assertTrue(StubServer.requests("/creatorwatch").any { it["query"]!!.contains("u=novastream") })
    }

    @Test
    fun thumbsDownHidesATitleFromForYou() {
        val a = AppDriver.startSignedIn()
        AppDriver.waitFor("For You") { shown(a, "For You — Movies") }
        assertTrue("The Last Lantern" in row(a, "For You — Movies"))
        openPage(a, "The Last Lantern")
        AppDriver.pageButton(a, "Thumbs up").performClick()
        // Thumbs up stores a rating of 1. Thumbs down then replaces that rating and hides the
        // title from the For You rows.
        assertEquals(1, SyncStore.getRating(a, "tt9100006"))
        AppDriver.pageButton(a, "Thumbs down").performClick()
        assertTrue(shown(a, "Not for me — hidden from For You"))
        AppDriver.click(a, "Home")
        AppDriver.waitFor("For You") { shown(a, "For You — Movies") }
        assertFalse("The Last Lantern" in row(a, "For You — Movies"))
    }

    @Test
    fun membersPicksRowShowsWhatMembersPlayed() {
        val a = AppDriver.startSignedIn()
        (URL("https://stream.streamhub.example/player/progress").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
            outputStream.write("""{"k":"sk-other","u":"other","i":"tt9100104","s":1,"e":1,"pos":600,"dur":1800}""".toByteArray())
            assertEquals(200, responseCode)
        }
        addAddon(a)
        AppDriver.click(a, "Home")
        AppDriver.waitFor("members' picks") { shown(a, "Members' picks") }
        // The whole row is expected to be just this one title, fetched through the add-on's
        // members catalog.
        assertEquals(listOf("The Long Field"), row(a, "Members' picks"))
        assertTrue(StubServer.requests("/catalog/series/ck-members.json").isNotEmpty())
    }

    @Test
    fun discoverFiltersByTypeGenreAndYear() {
        val a = AppDriver.startSignedIn()
        AppDriver.click(a, "Discover")
        AppDriver.click(a, "Shows")
        AppDriver.click(a, "Popular")
        AppDriver.waitFor("the popular shows") { shown(a, "Harbor Lights") }
        // Clicking "All genres" makes the page choose a genre, which is read back from
        // genreFilter.
        AppDriver.click(a, "All genres")
        AppDriver.waitFor("a genre query") { StubServer.requests("/3/discover/tv").any { "with_genres=" in it["query"]!! } }
        assertTrue(shown(a, a.genreFilter!!))
        AppDriver.click(a, "All years")
        AppDriver.waitFor("a year query") { StubServer.requests("/3/discover/tv").any { "first_air_date_year=" in it["query"]!! } }
        // Any year may yield no results, so either the empty message or the redrawn page ends the
        // wait.
        AppDriver.waitFor("the filtered page") { AppDriver.texts(a).any { it == "Nothing here." || it == "Popular" } && !shown(a, "Loading…") }
    }

    @Test
    fun onTheTvLayoutDiscoverShowsForYouAndTheCatalogInGrids() {
        // The ck_force_tv global setting set to 1 makes the app build its TV layout.
        android.provider.Settings.Global.putInt(org.robolectric.RuntimeEnvironment.getApplication().contentResolver, "ck_force_tv", 1)
        val a = AppDriver.startSignedIn()
        AppDriver.click(a, "Discover")
        // Reads the names straight from the grid adapter's items rather than from the views on
        // screen.
        fun grid() = a.adapter.adapter.items.map { (it as Title).title }
        // For You first: the TMDB recommendations of the saved movies (through /find and /recommendations), without those movies.
        AppDriver.waitFor("For You") { grid().isNotEmpty() }
        assertTrue(StubServer.requests("/recommendations").isNotEmpty())
        val saved = (RendererPrefs.favorites(a) + RendererPrefs.watchlist(a) + RendererPrefs.history(a)).map { it.id }
        // No id of a favorite, watchlist or history title may appear among the recommended titles.
        assertTrue(saved.isNotEmpty() && a.allMeta.none { it.id in saved })
        AppDriver.click(a, "Popular")
        AppDriver.waitFor("the popular movies") { grid().size > 1 }
        // The grid must show exactly the first `rendered` entries of allMeta, in the same order.
        assertEquals(a.allMeta.take(a.rendered).map { it.name }, grid())
    }

    @Test
    fun discoverSortsAndPicksACatalog() {
        val a = AppDriver.startSignedIn()
        AppDriver.click(a, "Discover")
        AppDriver.click(a, "All catalogs")
        AppDriver.waitFor("the popular movies") { shown(a, "Cinemeta Movies · Popular") }
        val popular = row(a, "Cinemeta Movies · Popular")
        // The sort button switches from popular to rating, which requests the imdbRating catalog
        // and changes the row's header and contents.
        AppDriver.click(a, "↕ Popular")
        AppDriver.waitFor("the movies by rating") { shown(a, "Cinemeta Movies · Rating") }
        assertTrue(StubServer.requests("/catalog/movie/imdbRating").isNotEmpty())
        assertNotEquals(popular, row(a, "Cinemeta Movies · Rating"))
        AppDriver.click(a, "Cinemeta Movies")
        AppDriver.waitFor("the series catalog") { shown(a, "Cinemeta Shows · Rating") }
        assertTrue(StubServer.requests("/catalog/series/imdbRating").isNotEmpty())
    }

    @Test
    fun libraryAddsSortsAndHidesWatched() {
        val a = AppDriver.startSignedIn()
        // The account's stored list holds Orbit of Glass unless an earlier test's sync changed it on the stub.
        if (!SyncStore.isInWatchlist(a, "tt9100005")) SyncStore.toggleWatchlist(a, Title("tt9100005", "movie", "Orbit of Glass", null, null))
        AppDriver.waitFor("the home rows") { shown(a, "Popular Movies") }
        openPage(a, "Paper Comets")
        AppDriver.pageButton(a, "Add to Library").performClick()
        AppDriver.pageButton(a, "Mark as watched").performClick()
        AppDriver.click(a, "Library")
        val mine = setOf("Paper Comets", "Orbit of Glass")
        // Only the two known titles are compared, since the account's list may hold others.
        assertEquals(listOf("Paper Comets", "Orbit of Glass"), row(a, "My List").filter { it in mine })
        AppDriver.click(a, "↕ Recent")
        assertEquals(listOf("Orbit of Glass", "Paper Comets"), row(a, "My List").filter { it in mine })
        assertTrue(shown(a, "Watched"))
        // Paper Comets was marked watched above, so hiding watched titles leaves only Orbit of
        // Glass.
        AppDriver.click(a, "Hide watched")
        assertEquals(listOf("Orbit of Glass"), row(a, "My List").filter { it in mine })
        assertFalse(shown(a, "Watched"))
        // Holding a card opens its menu (LongClickHandler2 2); "Remove from Library" takes its card off the Library.
        AppDriver.card(a, "tt9100005")!!.performLongClick()
        AppDriver.click(a, "Remove from Library")
        assertFalse(SyncStore.isInWatchlist(a, "tt9100005"))
        assertEquals("Removed from Library", ShadowToast.getTextOfLatestToast())
        assertEquals(null, AppDriver.card(a, "tt9100005"))
    }

    @Test
    fun continueWatchingShowsProgressAndNewEpisodes() {
        val a = AppDriver.startSignedIn()
        SyncStore.addToContinue(a, Title("tt9100101", "series", "Harbor Lights", null, null))
        SyncStore.setLastStream(a, "tt9100101", "tt9100101:1:1")
        // The value is position|duration|time in ms: 600000 of 1200000 is half, which gives the 50
        // percent asserted below.
        a.getSharedPreferences("pelrobex", 0).edit().putString("pos:tt9100101:1:1", "600000|1200000|${System.currentTimeMillis()}").commit()
        AppDriver.click(a, "Home")
        // A "+N" pill on the row signals new episodes since the stored episode.
        AppDriver.waitFor("the new-episode pill") { shown(a, "Continue Watching") && row(a, "Continue Watching").any { it.matches(Regex("\\+\\d+")) } }
        assertTrue("Harbor Lights" in row(a, "Continue Watching"))
        assertEquals(50, SyncStore.getWatchProgressPercent(a, "tt9100101"))
    }

    @Test
    fun searchAsYouTypeAndOnSubmit() {
        val a = AppDriver.startSignedIn()
        search(a, "harbor")
        AppDriver.waitFor("the results") { shown(a, "Shows") && shown(a, "Harbor Lights") }
        assertTrue("The Quiet Harbor" in row(a, "Movies"))
        val field = AppDriver.field(a, "Movies, shows, people…")
        field.setText("comets")
        // Sending IME_ACTION_SEARCH submits the query, which then shows up as a /3/search/movie
        // request with query=comets.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppDriver.waitFor("the submitted search") { shown(a, "Paper Comets") }
        assertTrue(StubServer.requests("/3/search/movie").any { "query=comets" in it["query"]!! })
    }

    @Test
    fun personPageListsTheFilmography() {
        val a = AppDriver.startSignedIn()
        search(a, "Idris")
        AppDriver.waitFor("the people row") { shown(a, "People") && shown(a, "Idris Calloway") }
        // The People header disappears once the person page replaces the search results.
        open(a, "Idris Calloway") { !shown(a, "People") }
        AppDriver.waitFor("the filmography") { shown(a, "The Quiet Harbor") && shown(a, "Midnight Relay") }
        assertTrue(StubServer.requests("/3/person").isNotEmpty())
    }

    @Test
    fun liveChannelSearchListsMatchingChannels() {
        val a = AppDriver.startSignedIn()
        addAddon(a)
        search(a, "sports")
        AppDriver.waitFor("the channels") { shown(a, "Live channels") && shown(a, "Stub Sports One") }
        assertTrue(shown(a, "Stub Sports Two"))
        assertFalse(shown(a, "Stub Kids"))
        assertTrue(StubServer.requests("/catalog/tv/ck-live/search=sports.json").isNotEmpty())
    }

    @Test
    fun hideWatchedAlsoDropsWatchedTitlesFromTheHomeRows() {
        val a = AppDriver.startSignedIn()
        AppDriver.waitFor("the home rows") { shown(a, "Popular Movies") }
        // DetailsFlowTest's library sync may have left this title watched on the service.
        if (SyncStore.isWatched(a, "tt9100004")) SyncStore.toggleWatched(a, "tt9100004")
        openPage(a, "Laughing Matters")
        AppDriver.pageButton(a, "Mark as watched").performClick()
        AppDriver.click(a, "Library")
        AppDriver.click(a, "Hide watched")
        AppDriver.click(a, "Home")
        // Midnight Relay being present shows the row has been drawn with content, so Laughing
        // Matters' absence is meaningful.
        AppDriver.waitFor("the watched title to leave the row") { shown(a, "Popular Movies") && row(a, "Popular Movies").let { "Midnight Relay" in it && "Laughing Matters" !in it } }
        assertTrue(SyncStore.isWatched(a, "tt9100004"))
    }

    @Test
    fun oneLetterDoesNotSearch() {
        val a = AppDriver.startSignedIn()
        search(a, "h")
        // Twenty idles of 50 ms give roughly one second of looper and wall time for any delayed
        // search to fire.
        repeat(20) { AppDriver.idle(50) }
        // Neither the add-on search path nor any TMDB search may have been requested for the
        // single letter.
        assertTrue(StubServer.requests("search=h.json").isEmpty() && StubServer.requests("/3/search").isEmpty())
        assertFalse(AppDriver.texts(a).any { it.startsWith("Searching") })
    }
}
