/*
 * Click handler that asks the player activity to select the channel at the position captured when
 * the listener was created, passing it boxed as an Integer.
 */
package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.PlayerActivity;

public final class ChannelIndexClickListener implements android.view.View.OnClickListener {
    public final PlayerActivity playerActivity;
    public final int $index;


    public ChannelIndexClickListener(PlayerActivity playerActivity, int index) {
        this.playerActivity = playerActivity;
        this.$index = index;

    }

    @Override
    public final void onClick(View it) {
        playerActivity.selectChannel(Integer.valueOf(this.$index));
    }
}
