/*
 * Shows that ResponseCache.load returns a disk copy for a URL whose port has no listener, so the
 * value can only come from the file.
 */
package app.pelrobex.ui

import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResponseCacheTest {
    private val url = "http://127.0.0.1:9/nothing-listens-here.json"

    @Test
    fun freshDiskCopyIsReturnedWithoutFetching() = runBlocking {
        ResponseCache.cacheDir = RuntimeEnvironment.getApplication().cacheDir
        // Removes any copy left over, so the null check sees an empty cache.
        ResponseCache.invalidate(url)
        assertNull(ResponseCache.load(url))
        // Writes the cache file directly, and load then reads it back.
        ResponseCache.cacheFile(url)!!.writeText(JSONObject().put("cached", 1).toString())
        assertEquals(1, ResponseCache.load(url)!!.getInt("cached"))
    }
}
