/*
 * The player's update button (GameFeedsCallback 4): a click runs ActionClickListener's player
 * branch, which pauses playback and downloads the update with its status on the button.
 */
package app.pelrobex.ui

import android.view.View
import android.widget.Button
import app.pelrobex.PlayerActivity

class PlayerUpdateClickListener(activity: PlayerActivity, info: UpdateInfo, button: Button, id: Int) :
    View.OnClickListener by ActionClickListener(activity, info, button, id)
