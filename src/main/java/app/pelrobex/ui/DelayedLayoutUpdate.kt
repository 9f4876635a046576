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

/** The coroutine block that Java callers hand to launch: `new DelayedLayoutUpdate(..., null)`. */
class DelayedLayoutUpdate(
    private val edit: BackAwareEditText, private val movieScrollView: LinearLayout, private val tvScrollView: LinearLayout,
    private val context: MainActivity, private val handler: Ref.ObjectRef<*>?, completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = delayedLayoutUpdate(edit, movieScrollView, tvScrollView, context, handler)
}
