package app.pelrobex

import app.pelrobex.ui.SyncStore
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.StubServer
import java.util.concurrent.TimeUnit

/** J11: the startup sequence, the foreground refresh and the minute's session check. */
@RunWith(RobolectricTestRunner::class)
class StartupFlowTest {
    @Before
    fun stubsUp() = AppDriver.stubsUp()

    private fun settle() = repeat(40) { AppDriver.idle(50) }

    @Test
    fun aSignedInStartReportsTheSessionAndSoDoesComingBack() {
        AppDriver.startSignedIn()
        settle()
        StubServer.clearRequests()
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppDriver.waitFor("the session report at start") { StubServer.requests("/tvapp/state").isNotEmpty() }
        settle()
        StubServer.clearRequests()
        app.pause().stop().restart().start().resume()
        AppDriver.waitFor("the session report on return") { StubServer.requests("/tvapp/state").isNotEmpty() }
    }

    @Test
    fun theMinuteCheckSignsAnExpiredSessionOut() {
        val a = AppDriver.startSignedIn()
        settle()
        SyncStore.setToken(a, "stale")
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        AppDriver.waitFor("the login screen") { SyncStore.getAccount(a) == "" && "Sign in" in AppDriver.texts(a) }
    }
}
