/*
 * The board's rowProvider: D-pad left out of a row's first card. It moves focus to the tab bar
 * (MainActivity.focusDrawer) and answers whether the key was taken.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import kotlin.jvm.functions.Function0;

public final class BoardAction implements Function0<Boolean> {
    public final MainActivity activity;

    public BoardAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean invoke() {
        return this.activity.focusDrawer();
    }
}
