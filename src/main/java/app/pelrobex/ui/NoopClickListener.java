/*
 * Click listener whose click changes nothing.
 */
package app.pelrobex.ui;

import android.view.View;


/**
 * Click listener that does nothing.
 */
public final class NoopClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
