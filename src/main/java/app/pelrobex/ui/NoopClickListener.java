/*
 * Click listener that reads the static MainActivity.isRunning and discards it, so a click changes
 * nothing.
 */
package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MainActivity;

/**
 * Click listener that does nothing.
 */
public final class NoopClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean z = MainActivity.isRunning;
    }
}
