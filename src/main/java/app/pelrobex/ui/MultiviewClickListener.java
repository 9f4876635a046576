/*
 * Click listener for MultiviewActivity's search. Action 0 opens the search with showSearch, and
 * any other value, not just 1, closes it with closeSearch.
 */
package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MultiviewActivity;

public final class MultiviewClickListener implements View.OnClickListener {
    public final int action;
    public final MultiviewActivity activity;
    public MultiviewClickListener(MultiviewActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override public void onClick(View view) {
        MultiviewActivity ac = activity;
        if (action == 0) {
            ac.showSearch();
        }
        else {
            ac.closeSearch();
        }
    }
}
