/*
 * The ticker of the "Opening <channel>…" dialog: while a live channel's streams are looked up
 * and probed it adds a dot to the dialog's text every 400 ms. finish stops it: MainTask kind 4
 * (MainActivity.onDialogAction) 1.8 s after the player started, or at once when the channel can't
 * be played.
 */
package app.pelrobex.ui

import android.os.Handler
import android.widget.TextView

class DialogAction(private val handler: Handler, private val text: TextView, private val label: String) : Runnable {
    @Volatile private var finished = false
    private var dots = 0

    override fun run() {
        if (finished) return
        dots = dots % 3 + 1
        text.text = label + ".".repeat(dots)
        handler.postDelayed(this, 400)
    }

    fun finish() {
        finished = true
        handler.removeCallbacks(this)
    }
}
