/*
 * Checks remote-control navigation of MainActivity. Before each test, touch mode is switched off
 * so views take focus the way they do with a D-pad. move asks the focused view for its neighbour
 * in a direction and focuses it. press sends a key down and up, then drains the main looper. One
 * test starts with no session and walks the login screen; the other saves a guest flag before
 * launch and walks the tab bar.
 */
package app.pelrobex

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** What a remote's D-pad does: find the next focusable view in that direction and focus it. */
    private fun move(activity: MainActivity, direction: Int): View {
        // Throws if nothing is focused or no view lies in that direction, which fails the test.
        val next = activity.window.decorView.findFocus()!!.focusSearch(direction)!!
        next.requestFocus()
        // Returns whatever holds focus after the request, not next itself, so a view that refuses
        // focus is caught.
        return activity.window.decorView.findFocus()!!
    }

    private fun press(activity: MainActivity, key: Int) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        // Draining the looper runs work posted by the key press before the test checks the result.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun closeAll() = AppDriver.closeAll()

    @Before
    fun remoteControl() = InstrumentationRegistry.getInstrumentation().setInTouchMode(false)

    @Test
    fun withoutAccountTheLoginScreenShowsAndDpadMovesThroughIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With no account, focus starts on "Sign in".
        assertEquals("Sign in", (activity.window.decorView.findFocus() as TextView).text)
        assertEquals("Create account", (move(activity, View.FOCUS_DOWN) as TextView).text)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        // Centre on "Create account" opens the form, whose first focusable view is the Name field.
        assertEquals("Name", (MainActivity.firstFocusable(activity.root) as EditText).hint)
    }

    @Test
    fun aGuestSessionShowsTheTabsAndDpadMovesAlongThem() {
        // commit writes synchronously, so the flag is set before the activity reads it on launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("pelrobex", 0).edit().putBoolean("guest", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Home", activity.currentTab)
        // Focus is placed on the tab bar's first focusable view, and moving right must reach
        // "Discover".
        MainActivity.firstFocusable(activity.tabBar)!!.requestFocus()
        assertEquals("Discover", (move(activity, View.FOCUS_RIGHT) as TextView).text)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("Discover", activity.currentTab)
    }
}
