/*
 * Handles a channel pick in the player. Picking the channel that is already playing resumes it,
 * and any other id switches the player to that channel along with its nm and lg values.
 */
package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;

/**
 * Switches the player to the picked channel, or returns to the current one.
 */
public final class PlayerEventListener implements kotlin.jvm.functions.Function4<String, Object, Object, String, kotlin.Unit> {
    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final kotlin.Unit invoke(String cid, Object nmValue, Object lgValue, String source) {
        String nm = (String) nmValue;
        String lg = (String) lgValue;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cid, "cid");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nm, "nm");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lg, "lg");
        PlayerActivity playerActivity = this.activity;
        // The comparison calls equals on the picked id, so a null currentChannelId counts as a
        // different channel and leads to a switch.
        if (cid.equals(playerActivity.currentChannelId)) {
            playerActivity.resumeCurrent();
        } else {
            playerActivity.switchChannel(cid, nm, lg);
        }
        return kotlin.Unit.INSTANCE;
    }
}
