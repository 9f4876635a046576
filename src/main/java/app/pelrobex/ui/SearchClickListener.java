/*
 * Handles a search submit or clear: it writes the new query into the shared $query holder,
 * repaints the panels, replaces any running search with a fresh CategorySectionsLoader launched in
 * the activity's scope, and hides the keyboard. The holders passed in are shared with the
 * activity, so the job stored in $searchJob here is the one the next click sees.
 */
package app.pelrobex.ui;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

/** Applies or clears the search query, repaints the panels, restarts the search and hides the keyboard. */
public final class SearchClickListener implements android.view.View.OnClickListener {
    public final J1.q_2 $query;
    public final boolean $clearQuery;
    public final w1.i_2 $savedQuery;
    public final J1.q_2 $paintPanels;
    public final InputMethodManager $inputManager;
    public final BackAwareEditText $searchField;
    public final J1.q_2 $onSearchDone;
    public final J1.q_2 $searchJob;
    public final LinearLayout $resultsContainer;
    public final MainActivity this$0;


    public SearchClickListener(J1.q_2 query, boolean clearQuery, w1.i_2 savedQuery, J1.q_2 paintPanels, InputMethodManager inputManager, BackAwareEditText searchField, J1.q_2 onSearchDone, J1.q_2 searchJob, LinearLayout resultsContainer, MainActivity activity) {
        this.$query = query;
        this.$clearQuery = clearQuery;
        this.$savedQuery = savedQuery;
        this.$paintPanels = paintPanels;
        this.$inputManager = inputManager;
        this.$searchField = searchField;
        this.$onSearchDone = onSearchDone;
        this.$searchJob = searchJob;
        this.$resultsContainer = resultsContainer;
        this.this$0 = activity;

    }

    @Override
    public final void onClick(View it) {
        boolean flag = MainActivity.staticFlag;
        // Clearing always yields the empty string; otherwise the value held in $savedQuery.a is
        // applied.
        String v = this.$clearQuery ? "" : (String) this.$savedQuery.a;
        this.$query.a = v;

        Object repaint = this.$paintPanels.a;
        // An unset paintPanels ends the click in an exception before any search state changes.
        if (repaint == null) { J1.j_2.i("paintPanels"); throw null; }
        ((I1.a_2) repaint).a();

        // The previous job is handed to Q1.A_2.d before the results are cleared and before a
        // replacement is stored.
        Q1.d0_2 job = (Q1.d0_2) this.$searchJob.a;
        if (job != null) {
            Q1.A_2.d(job);
        }

        this.$resultsContainer.removeAllViews();
        // An empty query launches nothing and leaves $searchJob holding the old job reference.
        if (((CharSequence) this.$query.a).length() != 0) {
            MainActivity activity = this.this$0;
            this.$searchJob.a = Q1.A_2.r(activity.scope, null, new CategorySectionsLoader(null, this.$query, 
                    this.$resultsContainer, activity), 3);
        }

        IBinder windowToken = this.$searchField.getWindowToken();
        this.$inputManager.hideSoftInputFromWindow(windowToken, 0);
        // This test reads the field's text after P1.l_2.B0, not $query, so after a clear the
        // callback still fires if the field holds, for example, "ab" (length 2).
        if (P1.l_2.B0(this.$searchField.getText().toString()).toString().length() >= 2) {
            I1.a_2 ret = (I1.a_2) this.$onSearchDone.a;
            if (ret != null) {
                ret.a();
            }
        }
    }
}
