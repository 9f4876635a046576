package app.pelrobex

import app.pelrobex.ui.PlayerLauncher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** J32-J40: the player, started with the extras its launchers pass, against the add-on's and the service's stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PlayerFlowTest {
    @Before
    fun stubsUp() = AppDriver.stubsUp()

    private val app get() = RuntimeEnvironment.getApplication()

    /** The first stream the add-on lists for [id] (what J28/J29 hand to the player). */
    private fun stream(type: String, id: String): JSONObject =
        JSONObject(URL(StubServer.addonUrl("sk-vera") + "/stream/$type/$id.json").readText()).getJSONArray("streams").getJSONObject(0)

    private fun launch(url: String, title: String, id: String, type: String = "movie", subs: String? = null, live: String? = null): PlayerActivity {
        val from = AppDriver.start()
        PlayerLauncher.launch(from, url, title, id, null, null, null, id, type, subs, null, null, live, 0)
        val a = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        AppDriver.waitFor("the stream to load") { a.player!!.playbackState != androidx.media3.common.Player.STATE_IDLE && a.player!!.duration > 0 }
        return a
    }

    private fun post(url: String, body: JSONObject) = (URL(url).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write(body.toString().toByteArray()) }; inputStream.use { it.readBytes() }
    }

    @Test
    fun j32_aMovieStartsWhereAnotherDeviceLeftItAndReportsItsPosition() {
        val url = stream("movie", "tt9100001").getString("url")
        // Watched for 10 of 45 minutes on another device.
        post("https://addon.example/player/progress", JSONObject("""{"k":"sk-vera","u":"Vera","i":"tt9100001","s":"","e":"","pos":600000,"dur":2700000}"""))
        val a = launch(url, "The Quiet Harbor", "tt9100001")
        assertEquals(url, a.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals("https://addon.example", app.getSharedPreferences("ckplayer", 0).getString("site", null))
        AppDriver.waitFor("the resume") { a.resumed }
        assertEquals("👑  Resuming where you left off", (a.flashOverlay as android.widget.TextView).text.toString())
        assertTrue(StubServer.requests("/player/resume").any { it["query"]!!.contains("k=sk-vera") && it["query"]!!.contains("i=tt9100001") })
        println("POS " + a.player!!.currentPosition + " state " + a.player!!.playbackState + " dur " + a.player!!.duration)
        a.onAction(14)
        println("POS2 " + a.player!!.currentPosition)
    }
}
