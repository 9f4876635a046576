/*
 * The update download's status callbacks: each shows the text it is given ("Downloading
 * v2.1… 40%", "⬆ Update to v2.1", "Update failed — tap to retry") on the view it was built
 * with — ButtonStatus on the update dialog's button (UpdateClickListener), StatusTextCallback on
 * the settings row's text (ActionClickListener 6), StatusButtonCallback on the player's update
 * button. kind is the caller's tag. Called on the UI thread; from another thread the text is posted.
 */
package app.pelrobex.ui

import android.os.Looper
import android.widget.Button
import android.widget.TextView

private fun TextView.show(text: String) {
    if (Looper.myLooper() == Looper.getMainLooper()) this.text = text else post { this.text = text }
}

class ButtonStatus(private val button: Button, private val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) = button.show(text)
}

class StatusTextCallback(private val kind: Int, private val view: TextView) : (String) -> Unit {
    override fun invoke(text: String) = view.show(text)
}

class StatusButtonCallback(private val button: Button, private val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) = button.show(text)
}
