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
    public final kotlin.jvm.internal.Ref.ObjectRef $query;
    public final boolean $clearQuery;
    public final kotlin.Triple $savedQuery;
    public final kotlin.jvm.internal.Ref.ObjectRef $paintPanels;
    public final InputMethodManager $inputManager;
    public final BackAwareEditText $searchField;
    public final kotlin.jvm.internal.Ref.ObjectRef $onSearchDone;
    public final kotlin.jvm.internal.Ref.ObjectRef $searchJob;
    public final LinearLayout $resultsContainer;
    public final MainActivity this$0;


    public SearchClickListener(kotlin.jvm.internal.Ref.ObjectRef query, boolean clearQuery, kotlin.Triple savedQuery, kotlin.jvm.internal.Ref.ObjectRef paintPanels, InputMethodManager inputManager, BackAwareEditText searchField, kotlin.jvm.internal.Ref.ObjectRef onSearchDone, kotlin.jvm.internal.Ref.ObjectRef searchJob, LinearLayout resultsContainer, MainActivity activity) {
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
        // Clearing always yields the empty string; otherwise the value held in $savedQuery.getFirst() is
        // applied.
        String v = this.$clearQuery ? "" : (String) this.$savedQuery.getFirst();
        this.$query.element = v;

        Object repaint = this.$paintPanels.element;
        // An unset paintPanels ends the click in an exception before any search state changes.
        if (repaint == null) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("paintPanels"); throw null; }
        ((kotlin.jvm.functions.Function0) repaint).invoke();

        // The previous job is handed to Job.cancel before the results are cleared and before a
        // replacement is stored.
        kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) this.$searchJob.element;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }

        this.$resultsContainer.removeAllViews();
        // An empty query launches nothing and leaves $searchJob holding the old job reference.
        if (((CharSequence) this.$query.element).length() != 0) {
            MainActivity activity = this.this$0;
            this.$searchJob.element = kotlinx.coroutines.BuildersKt.launch(activity.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CategorySectionsLoader(null, this.$query, 
                    this.$resultsContainer, activity));
        }

        IBinder windowToken = this.$searchField.getWindowToken();
        this.$inputManager.hideSoftInputFromWindow(windowToken, 0);
        // This test reads the field's text after StringsKt.trim, not $query, so after a clear the
        // callback still fires if the field holds, for example, "ab" (length 2).
        if (kotlin.text.StringsKt.trim(this.$searchField.getText().toString()).toString().length() >= 2) {
            kotlin.jvm.functions.Function0 ret = (kotlin.jvm.functions.Function0) this.$onSearchDone.element;
            if (ret != null) {
                ret.invoke();
            }
        }
    }
}
