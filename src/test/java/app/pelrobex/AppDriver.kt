package app.pelrobex

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.pelrobex.ui.Addon
import app.pelrobex.ui.PosterHolder
import app.pelrobex.ui.ResponseCache
import app.pelrobex.ui.SyncStore
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.StubServer
import java.util.concurrent.TimeUnit

/** Drives MainActivity as a user does: the stubs up, the service base pointed at them, clicks, typing and waits. */
object AppDriver {
    fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    fun texts(a: MainActivity): List<String> = all(a.root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    fun click(a: MainActivity, label: String) {
        all(a.root).filterIsInstance<TextView>().first { it.isClickable && it.isShown && it.text.toString() == label }.performClick()
        ShadowLooper.idleMainLooper()
    }

    fun field(a: MainActivity, hint: String): EditText = all(a.root).filterIsInstance<EditText>().first { it.hint.toString() == hint }

    /** Runs the main looper until [cond] holds (20 s at most). */
    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle(50)
        }
    }

    /** The round button of a details page whose focus text is [label]. */
    fun pageButton(a: MainActivity, label: String): android.widget.ImageView =
        all(a.root).filterIsInstance<android.widget.ImageView>().filter { it.isClickable && it.isShown && it.onFocusChangeListener != null }
            .first { it.onFocusChangeListener.onFocusChange(it, true); label in texts(a) }

    /** POSTs [json] to a stub endpoint as another device would; the answer's bytes. */
    fun post(url: String, json: String): ByteArray = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).run {
        requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write(json.toByteArray()) }
        inputStream.use { it.readBytes() }
    }

    fun idle(ms: Long) { ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); Thread.sleep(ms) }

    fun stubsUp() {
        StubServer.start()
        StubServer.clearRequests()
        SyncStore.setServiceBase(RuntimeEnvironment.getApplication(), StubServer.BASE_URL)
        // A new app process starts without the responses an earlier test left in memory.
        synchronized(ResponseCache.memoryCache) { ResponseCache.memoryCache.clear() }
    }

    /** Pauses, stops and destroys every activity a test left open, so that its players, loops and jobs end with the test. */
    fun closeAll() {
        val m = ActivityLifecycleMonitorRegistry.getInstance()
        val i = InstrumentationRegistry.getInstrumentation()
        m.getActivitiesInStage(Stage.RESUMED).forEach(i::callActivityOnPause)
        (m.getActivitiesInStage(Stage.PAUSED) + m.getActivitiesInStage(Stage.STARTED)).forEach(i::callActivityOnStop)
        (m.getActivitiesInStage(Stage.STOPPED) + m.getActivitiesInStage(Stage.CREATED)).forEach(i::callActivityOnDestroy)
        ShadowLooper.idleMainLooper()
    }

    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Starts the app, signs in from the welcome screen with a stub account and picks [profile] on "Who's watching?". */
    fun startSignedIn(email: String = "viewer@service.example", password: String = "harbor42", profile: String = "Vera"): MainActivity {
        val a = start()
        click(a, "Sign in")
        field(a, "Email").setText(email)
        field(a, "Password").setText(password)
        click(a, "Sign in")
        waitFor("the sign-in") { SyncStore.getAccount(a) == email && profile in texts(a) }
        all(a.root).first { v -> v.isClickable && v.isShown && all(v).any { it is TextView && it.text.toString() == profile } }.performClick()
        waitFor("the main screen") { a.tabBarShown() }
        return a
    }

    /** Signed in with the stub add-on's live channels stored, on the Live TV tab once its section tabs show. */
    fun liveTv(): MainActivity {
        val a = startSignedIn()
        SyncStore.saveAddons(a, listOf(Addon(StubServer.addonUrl("k1") + "/manifest.json", "Stub add-on")))
        click(a, "Live TV")
        waitFor("the section tabs") { "All Channels" in texts(a) }
        return a
    }

    private fun MainActivity.tabBarShown() = runCatching { tabBar.isShown }.getOrDefault(false)

    /** Clicks the Home poster of title [id] and waits for its details page to be built. */
    fun openFromHome(a: MainActivity, id: String) {
        waitFor("the poster of $id") { card(a, id) != null }
        card(a, id)!!.performClick()
        waitFor("the details of $id") { a.detailMeta?.id == id && texts(a).none { it == "Loading details…" } }
        idle(300)
    }

    /** Turns the featured pages to [name], clicks its "ⓘ Details" (MultiActionLambda 0) and waits for DetailsPageBuilder's page. */
    fun openFeatured(a: MainActivity, name: String, id: String) {
        fun page(): List<String> {
            waitFor("the featured pages") { "ⓘ Details" in texts(a) && "›" in texts(a) }
            return all(all(a.root).filterIsInstance<TextView>().first { it.isShown && it.text == "ⓘ Details" }.parent.parent as View)
                .filterIsInstance<TextView>().map { it.text.toString() }
        }
        // Home may be drawn again while the pages turn (the startup's refresh starts them over), so turn until it shows.
        repeat(30) { if (name !in page()) { click(a, "›"); idle(20) } }
        assertTrue(page().toString(), name in page())
        click(a, "ⓘ Details")
        waitFor("the details of $id") { a.detailMeta?.id == id }
        idle(300)
    }

    fun card(a: MainActivity, id: String): View? =
        all(a.root).firstOrNull { (it.tag as? PosterHolder)?.item?.titleId == id && it.isShown }?.let { (it.tag as PosterHolder).card }

    fun view(a: MainActivity, prefix: String): TextView =
        all(a.root).filterIsInstance<TextView>().first { it.isShown && it.text.startsWith(prefix) }

    fun waitText(a: MainActivity, prefix: String) =
        runCatching { waitFor(prefix) { texts(a).any { it.startsWith(prefix) } } }.getOrElse { throw AssertionError("$prefix not in ${texts(a)}") }

    /** The stub add-on stored for the signed-in user, as the add-ons screen stores it. */
    fun withAddon(a: MainActivity) = SyncStore.addAddon(a, Addon(StubServer.addonUrl("sk-vera"), "StubHub Streams"))

    fun nextActivity(a: MainActivity): Intent {
        waitFor("an activity to start") { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }
}
