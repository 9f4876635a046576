package app.pelrobex

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.pelrobex.ui.PosterHolder
import app.pelrobex.ui.SyncStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** J22-J31: details pages, seasons and episodes, trailer, streams through add-ons, add-ons and library sync. */
@RunWith(RobolectricTestRunner::class)
class DetailsFlowTest {
    @Before
    fun stubsUp() = AppDriver.stubsUp()

    /** Clicks the Home poster of title [id] and waits for its details page to be built. */
    private fun openFromHome(a: MainActivity, id: String) {
        AppDriver.waitFor("the poster of $id") { card(a, id) != null }
        card(a, id)!!.performClick()
        AppDriver.waitFor("the details of $id") { a.detailMeta?.id == id && AppDriver.texts(a).none { it == "Loading details…" } }
        AppDriver.idle(300)
    }

    private fun card(a: MainActivity, id: String): View? =
        AppDriver.all(a.root).firstOrNull { (it.tag as? PosterHolder)?.item?.titleId == id && it.isShown }?.let { (it.tag as PosterHolder).card }

    @Test
    fun j22_aMoviePosterOpensItsDetailsPage() {
        val a = AppDriver.startSignedIn()
        openFromHome(a, "tt9100001")
        val t = AppDriver.texts(a)
        assertTrue(t.toString(), "Drama" in t && t.any { it.startsWith("A harbor master") })
        assertTrue(StubServer.requests("/meta/movie/tt9100001").isNotEmpty())
    }
}
