/*
 * Runs MainActivity under Robolectric through AppDriver against the stub servers, which are
 * started before each test and closed with AppDriver.closeAll after it. Each test first signs in
 * through the UI. It then checks either the stub's log of /tvapp/state requests or the stored
 * account to see how the app reacted.
 */
package app.pelrobex

import app.pelrobex.ui.SyncStore
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.StubServer
import java.util.concurrent.TimeUnit

/** The startup sequence, the foreground refresh and the minute's session check. */
@RunWith(RobolectricTestRunner::class)
class StartupFlowTest {
    @After
    fun closeAll() = AppDriver.closeAll()

    @Before
    fun stubsUp() = AppDriver.stubsUp()

    /**
     * Forty AppDriver.idle(50) steps run after each wait, so work posted by the last reply can
     * finish before the next step.
     */
    private fun settle() = repeat(40) { AppDriver.idle(50) }

    /** Signs in from the welcome screen; no profile is picked (the stub's profiles may be gone after other tests' uploads). */
    private fun signIn(): MainActivity {
        val a = AppDriver.start()
        AppDriver.click(a, "Sign in")
        AppDriver.field(a, "Email").setText("viewer@service.example")
        AppDriver.field(a, "Password").setText("harbor42")
        // The second click on a "Sign in" label submits the form that the first click opened.
        AppDriver.click(a, "Sign in")
        // A stored token marks the sign-in as done.
        AppDriver.waitFor("the sign-in") { SyncStore.getToken(a).isNotBlank() }
        settle()
        return a
    }

    @Test
    fun aSignedInStartReportsTheSessionAndSoDoesComingBack() {
        signIn()
        // Clears the log so the sign-in's own requests cannot satisfy the wait below.
        StubServer.clearRequests()
        // A second activity started while signed in, whose startup should report the session.
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppDriver.waitFor("the session report at start") { StubServer.requests("/tvapp/state").isNotEmpty() }
        settle()
        StubServer.clearRequests()
        // Clears the log again and drives the activity out of the foreground and back, so only the
        // report on return counts.
        app.pause().stop().restart().start().resume()
        AppDriver.waitFor("the session report on return") { StubServer.requests("/tvapp/state").isNotEmpty() }
    }

    @Test
    fun theMinuteCheckSignsAnExpiredSessionOut() {
        val a = signIn()
        // Stores a token the session check is expected to reject.
        SyncStore.setToken(a, "stale")
        // Advances the main looper a full minute so the periodic check runs.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        AppDriver.waitFor("the login screen") { SyncStore.getAccount(a) == "" && "Sign in" in AppDriver.texts(a) }
    }
}
