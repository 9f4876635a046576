package app.pelrobex.ui

import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StubServer

/** The app's own HTTP code against the stand-ins in stubs/: a fixed https host and the service base setting. */
@RunWith(RobolectricTestRunner::class)
class StubServersTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    @Before
    fun stubsUp() {
        StubServer.start()
        StubServer.clearRequests()
    }

    @Test
    fun aTmdbSearchOnTheFixedHostFindsOnlyMatchingTitles() = runBlocking {
        val json = ResponseCache.fetchRemote("https://api.themoviedb.org/3/search/movie?api_key=YOUR_TMDB_API_KEY&query=quiet%20harbor")!!
        val results = json.getJSONArray("results")
        assertEquals(1, results.length())
        assertEquals("The Quiet Harbor", results.getJSONObject(0).getString("title"))
    }

    @Test
    fun signInThroughTheServiceBaseThenTheLibraryIsSavedThere() = runBlocking {
        SyncStore.setServiceBase(ctx, StubServer.BASE_URL)
        val base = SyncStore.getServiceBase(ctx)
        // An account of its own: the saved state replaces the account's profiles for the rest of the run.
        val body = JSONObject().put("email", "sync@service.example").put("password", "tide99").put("mode", "signup")
        assertTrue(ResponseCache.upload("$base/tvapp/auth", body)!!.getBoolean("ok"))
        val wrong = ResponseCache.upload("$base/tvapp/auth", JSONObject(body.toString()).put("password", "nope").put("mode", "signin"))
        assertTrue(wrong == null || !wrong.optBoolean("ok"))
        val auth = ResponseCache.upload("$base/tvapp/auth", body.put("mode", "signin"))!!
        assertTrue(auth.getBoolean("ok"))
        SyncStore.toggleWatchlist(ctx, Title("tt9100001", "movie", "The Quiet Harbor", null, null))
        assertTrue(ResolveSourceJob.resolve(base, "sync@service.example", auth.getString("token"), ctx))
        // Its own account's save (a test before may leave a save of another account in flight).
        val saved = StubServer.requests("/tvapp/state").single { it["method"] == "POST" && "e=sync%40service.example" in it["query"]!! }
        assertTrue(saved["body"]!!.contains("tt9100001"))
    }
}
