/*
 * Suspends for 450 ms without blocking the thread, then hands the field, both containers, the
 * activity and the handler to MainActivity.applyLayouts.
 */
package app.pelrobex.ui

import android.widget.LinearLayout
import app.pelrobex.MainActivity
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun delayedLayoutUpdate(
    edit: BackAwareEditText,
    movieScrollView: LinearLayout,
    tvScrollView: LinearLayout,
    context: MainActivity,
    handler: Ref.ObjectRef<*>?
) {
    delay(450)
    MainActivity.applyLayouts(edit, movieScrollView, tvScrollView, context, handler)
}
