/*
 * Checks SyncStore's per-account stash of the library, and the path from a remote TMDB search page
 * through ResponseCache and JsonUtils into Title objects, served by StubServer.
 */
package app.pelrobex.ui

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Test
    fun aStashedAccountComesBackWithItsLibraryAfterSignOut() {
        SyncStore.setAccount(ctx, "viewer@service.example")
        SyncStore.toggleWatchlist(ctx, Title("tt9100002", "movie", "Midnight Relay", null, null))
        SyncStore.stashAccount(ctx)
        // Clearing user data empties the live watchlist, so the restore below can only get the
        // title back from the stash.
        SyncStore.clearUserData(ctx)
        assertTrue(SyncStore.loadWatchlist(ctx).isEmpty())
        // Restoring by the same email brings back both the account name and its watchlist.
        SyncStore.restoreAccount(ctx, "viewer@service.example")
        assertEquals("viewer@service.example", SyncStore.getAccount(ctx))
        assertEquals(listOf("tt9100002"), SyncStore.loadWatchlist(ctx).map { it.titleId })
    }

    @Test
    fun aTmdbResultListIsParsedIntoTitlesWithImdbIds() = runBlocking {
        StubServer.start()
        val page = ResponseCache.fetchRemote("https://api.themoviedb.org/3/search/movie?api_key=YOUR_TMDB_API_KEY&query=midnight")
        // The page is a TMDB search, yet the asserted id is tt-prefixed, so saveItems maps each
        // result to its IMDb id.
        val titles = JsonUtils.saveItems("movie", JsonUtils.parseList(page, "results"))
        assertEquals(listOf("tt9100002"), titles.map { it.titleId })
        assertEquals("Midnight Relay", titles.single().title)
    }
}
