package app.pelrobex

import app.pelrobex.ui.SyncStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubs.StubServer
import org.robolectric.RobolectricTestRunner

/** J1: sign in from the welcome screen against the service's stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountFlowTest {
    @Before
    fun stubsUp() = AppDriver.stubsUp()

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneSignsIn() {
        val a = AppDriver.start()
        AppDriver.click(a, "Sign in")
        AppDriver.field(a, "Email").setText("viewer@service.example")
        AppDriver.field(a, "Password").setText("wrong")
        AppDriver.click(a, "Sign in")
        AppDriver.waitFor("the refused attempt") { StubServer.requests("/tvapp/auth").isNotEmpty() }
        repeat(10) { AppDriver.idle(50) }
        assertEquals("", SyncStore.getAccount(a))
        AppDriver.field(a, "Password").setText("harbor42")
        AppDriver.click(a, "Sign in")
        AppDriver.waitFor("the account to be stored") { SyncStore.getAccount(a) == "viewer@service.example" }
        assertTrue(SyncStore.getToken(a).isNotBlank())
    }
}
