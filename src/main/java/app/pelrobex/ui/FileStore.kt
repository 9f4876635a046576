/*
 * The app's cache directory (the one ResponseCache keeps its JSON files in). init sets it and starts
 * CacheCleanupRunnable on a thread, which deletes its entries older than seven days.
 */
package app.pelrobex.ui

import android.content.Context
import java.io.File

object FileStore {
    @Volatile @JvmField var cacheDir: File? = null

    @JvmStatic fun init(ctx: Context) {
        cacheDir = ResponseCache.cacheDir ?: ctx.applicationContext.cacheDir
        Thread(CacheCleanupRunnable(0)).start()
    }
}
