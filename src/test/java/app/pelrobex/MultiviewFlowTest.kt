/*
 * Opens MultiviewActivity from the Live TV tab or from the player, and checks how its tiles are
 * added, played and removed. Each activity is built by hand from the intent the previous activity
 * recorded. Tiles are checked through the media item their player holds, read by uri. The search
 * overlay and tile controls are found by their text among shown views, and doubleTap sends the raw
 * touches a finger would make.
 */
package app.pelrobex

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** Multiview, opened from the Live TV tab. */
@RunWith(RobolectricTestRunner::class)
class MultiviewFlowTest {
    @After
    fun closeAll() = AppDriver.closeAll()

    @Before
    fun stubsUp() = AppDriver.stubsUp()

    /**
     * Keeps only TextViews that are shown, so hidden parts of the overlay are not matched.
     */
    private fun shown(m: MultiviewActivity): List<TextView> =
        AppDriver.all(m.window.decorView).filterIsInstance<TextView>().filter { it.isShown }

    /**
     * Reads the URI of the tile player's current media item. If there is no player or no item,
     * toString gives "null".
     */
    private fun uri(tile: app.pelrobex.ui.MultiviewTile) = tile.player?.currentMediaItem?.localConfiguration?.uri.toString()

    /** Two taps on [v] 60 ms apart, as a finger makes them. */
    private fun doubleTap(v: View) {
        val t = SystemClock.uptimeMillis()
        // Offsets from t: the first tap goes down at 0 and up at 30, the second goes down at 90
        // and up at 120. Each pair shares its down time.
        for ((down, at, action) in listOf(Triple(0L, 0L, MotionEvent.ACTION_DOWN), Triple(0L, 30L, MotionEvent.ACTION_UP),
                Triple(90L, 90L, MotionEvent.ACTION_DOWN), Triple(90L, 120L, MotionEvent.ACTION_UP)))
            // Every event lands at (10, 10) inside the view, with no meta state.
            v.dispatchTouchEvent(MotionEvent.obtain(t + down, t + at, action, 10f, 10f, 0))
    }

    @Test
    fun multiviewFromLiveTvAddsSearchedChannelsAsTilesAndRemovesThem() {
        val a = AppDriver.liveTv()
        AppDriver.waitFor("the Multiview tab") { "⊞ Multiview" in AppDriver.texts(a) }
        AppDriver.click(a, "⊞ Multiview")
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(MultiviewActivity::class.java.name, intent.component?.className)
        // The multiview activity is built from the recorded intent, since Robolectric does not
        // launch it.
        val m = Robolectric.buildActivity(MultiviewActivity::class.java, intent).setup().get()
        AppDriver.waitFor("the channel list") { shown(m).any { it.text.contains("Stub News 24") } }
        // The list is built from both the guide and the games feeds.
        assertTrue(StubServer.requests("/guide.json").isNotEmpty() && StubServer.requests("/games.json").isNotEmpty())
        AppDriver.all(m.window.decorView).filterIsInstance<EditText>().first { it.hint == "Search channels or games" }.setText("news")
        // Typing "news" filters the list, and the wait holds until the sports channel has
        // disappeared.
        AppDriver.waitFor("the filtered list") { shown(m).none { it.text.contains("Stub Sports One") } }
        shown(m).first { it.text.contains("Stub News 24") }.performClick()
        // Clicking a channel adds one tile, whose player must load the news stream.
        AppDriver.waitFor("the news tile playing") { m.tiles.size == 1 && uri(m.tiles[0]).contains("news-1.wav") }
        // The stream was requested through the TV stream path with the channel id in it.
        assertTrue(StubServer.requests("/stream/tv/").any { it["path"]!!.contains("news-1") })
        // A double tap on the tile opens "Add a channel" again while another tile fits (ModeGestureListener 2).
        assertTrue(m.searchOverlay == null)
        doubleTap(m.tiles[0].tileLayout)
        assertTrue(shown(m).any { it.text == "Add a channel" })
        // The tile's "✕" control removes it, and the tile list empties.
        AppDriver.all(m.tiles[0].tileLayout).first { it is TextView && it.text.toString() == "✕" }.performClick()
        AppDriver.waitFor("the tile gone") { m.tiles.isEmpty() }
    }

    @Test
    fun rule_thePlayersMultiviewButtonOpensItsChannelInTheFirstTile() {
        val from = AppDriver.liveTv()
        AppDriver.click(from, "News")
        AppDriver.all(from.root).filterIsInstance<TextView>().first { it.isShown && it.isClickable && it.text.startsWith("Stub News 24") }.performClick()
        // The player is built from the intent the channel click recorded.
        val p = Robolectric.buildActivity(PlayerActivity::class.java, AppDriver.nextActivity(from)).setup().get()
        AppDriver.all(p.window.decorView).first { it.isClickable && it is TextView && it.text.toString() == "⊞ Multiview" }.performClick()
        // The Multiview button starts MultiviewActivity, built here from the player's recorded
        // intent.
        val m = Robolectric.buildActivity(MultiviewActivity::class.java, shadowOf(p).nextStartedActivity).setup().get()
        AppDriver.waitFor("the channel in the first tile") { m.tiles.size == 1 && uri(m.tiles[0]).contains("news-1.wav") }
        // The player finishes itself. With its channel already in the first tile, no search
        // overlay opens.
        assertTrue(p.isFinishing && m.searchOverlay == null)
    }
}
