/*
 * ActionRunnable 8's follow-up: once the focused title is laid out, scrolls its vertical ScrollView
 * so the title shows with a little room above it.
 */
package tasks

import android.view.View
import android.widget.TextView
import app.pelrobex.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RevealTitleTask(private val scope: CoroutineScope, private val activity: MainActivity, private val title: TextView) : Runnable {
    override fun run() {
        scope.launch {
            val scroll = MainActivity.scrollParentOf(title) ?: return@launch
            // The title's top inside the scroll view's content, summed up the parent chain.
            var top = 0
            var v: View = title
            while (v !== scroll.getChildAt(0)) {
                top += v.top
                v = v.parent as? View ?: return@launch
            }
            scroll.smoothScrollTo(0, (top - activity.dp(24)).coerceAtLeast(0))
        }
    }
}
