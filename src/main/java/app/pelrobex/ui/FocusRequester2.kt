/*
 * Posted after a page is shown (the "Edit profile" page posts it for its name field): focuses the
 * view; kind 1 also puts the cursor of an EditText after its text, so typing extends the name.
 */
package app.pelrobex.ui

import android.view.View
import android.widget.EditText

class FocusRequester2(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        if (!view.isAttachedToWindow) return
        view.requestFocus()
        if (kind == 1 && view is EditText) view.setSelection(view.text.length)
    }
}
