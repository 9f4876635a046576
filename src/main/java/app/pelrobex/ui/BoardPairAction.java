/*
 * The board's focus report (onRowLongClick, run by a poster card gaining focus with its Title and
 * view): the view becomes MainActivity's lastFocused and preferredFocus, where focus comes back to,
 * and the title goes to onTitleFocused (the Home hero shows it).
 */
package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MainActivity;

import kotlin.jvm.functions.Function2;

public final class BoardPairAction implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public BoardPairAction(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object title, Object view) {
        this.activity.lastFocused = (View) view;
        this.activity.preferredFocus = (View) view;
        this.activity.lastFocusTime = System.currentTimeMillis();
        kotlin.jvm.functions.Function1 focused = this.activity.onTitleFocused;
        if (focused != null) {
            focused.invoke((Title) title);
        }
        return kotlin.Unit.INSTANCE;
    }
}
