package app.pelrobex

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.pelrobex.ui.Addon
import app.pelrobex.ui.SyncStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** J45: Multiview, opened from the Live TV tab. */
@RunWith(RobolectricTestRunner::class)
class MultiviewFlowTest {
    @Before
    fun stubsUp() = AppDriver.stubsUp()

    private fun shown(m: MultiviewActivity): List<TextView> =
        AppDriver.all(m.window.decorView).filterIsInstance<TextView>().filter { it.isShown }

    private fun uri(tile: app.pelrobex.ui.MultiviewTile) = tile.player?.currentMediaItem?.localConfiguration?.uri.toString()

    @Test
    fun j45_multiviewFromLiveTvAddsSearchedChannelsAsTilesAndRemovesThem() {
        val a = AppDriver.startSignedIn()
        SyncStore.saveAddons(a, listOf(Addon(StubServer.addonUrl("k1") + "/manifest.json", "Stub add-on")))
        AppDriver.click(a, "Live TV")
        AppDriver.waitFor("the section tabs") { "⊞ Multiview" in AppDriver.texts(a) }
        AppDriver.click(a, "⊞ Multiview")
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(MultiviewActivity::class.java.name, intent.component?.className)
        val m = Robolectric.buildActivity(MultiviewActivity::class.java, intent).setup().get()
        AppDriver.waitFor("the channel list") { shown(m).any { it.text.contains("Stub News 24") } }
        assertTrue(StubServer.requests("/guide.json").isNotEmpty() && StubServer.requests("/games.json").isNotEmpty())
        AppDriver.all(m.window.decorView).filterIsInstance<EditText>().first { it.hint == "Search channels or games" }.setText("news")
        AppDriver.waitFor("the filtered list") { shown(m).none { it.text.contains("Stub Sports One") } }
        shown(m).first { it.text.contains("Stub News 24") }.performClick()
        AppDriver.waitFor("the news tile playing") { m.tiles.size == 1 && uri(m.tiles[0]).contains("news-1.wav") }
        assertTrue(StubServer.requests("/stream/tv/").any { it["path"]!!.contains("news-1") })
        m.tiles[0].closeButton.performClick()
        AppDriver.waitFor("the tile gone") { m.tiles.isEmpty() }
    }
}
