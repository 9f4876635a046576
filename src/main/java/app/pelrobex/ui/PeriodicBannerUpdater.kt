/*
 * While the scope is active, reloads the banner item every 30 seconds and replaces the container's
 * content with a view for it, or leaves the container empty.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun updatePeriodicBanner(scope: CoroutineScope, activity: MainActivity, container: LinearLayout) {
    while (scope.isActive) {
        // A failed load counts as no item, so the old banner is still removed.
        val item = try { MainActivity.loadBannerItem(activity) } catch (e: Throwable) { null }
        try {
            container.removeAllViews()
            if (item != null) container.addView(activity.createBannerView(item))
        } catch (e: Throwable) {}
        delay(30000)
    }
}
