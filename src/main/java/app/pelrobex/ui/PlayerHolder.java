/*
 * Holds a final reference to a PlayerActivity for code that needs to reach it.
 */
package app.pelrobex.ui;

import app.pelrobex.PlayerActivity;

public final class PlayerHolder {
    public final PlayerActivity activity;

    public PlayerHolder(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }
}
