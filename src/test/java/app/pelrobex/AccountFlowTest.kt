package app.pelrobex

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.pelrobex.ui.SyncStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.StubServer
import java.util.concurrent.TimeUnit

/** J1: sign in from the welcome screen against the service's stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountFlowTest {
    private fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
    private fun click(a: MainActivity, label: String) {
        all(a.root).filterIsInstance<TextView>().first { it.isClickable && it.text.toString() == label }.performClick()
        ShadowLooper.idleMainLooper()
    }
    private fun field(a: MainActivity, hint: String) = all(a.root).filterIsInstance<EditText>().first { it.hint.toString() == hint }
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50)
        }
    }

    @Before
    fun stubsUp() {
        StubServer.start()
        StubServer.clearRequests()
        SyncStore.setServiceBase(RuntimeEnvironment.getApplication(), StubServer.BASE_URL)
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRightOneSignsIn() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(a, "Sign in")
        field(a, "Email").setText("viewer@service.example")
        field(a, "Password").setText("wrong")
        click(a, "Sign in")
        waitFor("the refused attempt") { StubServer.requests("/tvapp/auth").isNotEmpty() }
        repeat(10) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        assertEquals("", SyncStore.getAccount(a))
        field(a, "Password").setText("harbor42")
        click(a, "Sign in")
        waitFor("the account to be stored") { SyncStore.getAccount(a) == "viewer@service.example" }
        assertTrue(SyncStore.getToken(a).isNotBlank())
    }
}
