/*
 * Swaps a freshly loaded live catalog into the shared reference and redraws the Live TV page,
 * unless the user has left it meanwhile.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import android.widget.TextView
import app.pelrobex.MainActivity
import kotlin.jvm.internal.Ref
import org.json.JSONObject

suspend fun LiveTvRefreshCoroutine(
    s: MainActivity, filterWrap: LinearLayout,
    channelCatalogRef: Ref.ObjectRef<JSONObject?>,
    renderBodyRef: Ref.ObjectRef<(() -> Unit)?>,
    body: LinearLayout,
    tabViews: HashMap<String, TextView>
) {
    // A null catalog ends the refresh and keeps the old catalog in place.
    val fresh = s.loadLiveCatalog(false) ?: return
    // The load can finish after navigation, so the page name and attachment are rechecked before
    // anything is touched.
    if (s.currentPage != "Live TV" || !filterWrap.isAttachedToWindow) return
    channelCatalogRef.element = fresh
    // Redraw only while the guide isn't active; otherwise just reset its stamps.
    if (!s.isGuideActive()) {
        styleTabs(tabViews, s)
        val renderBody = renderBodyRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property renderBody has not been initialized")
        renderBody()
        s.restoreFocus(body, 20)
    } else { s.guideRenderedAt = 0L; s.guideUpdatedAt = 0L }
}
