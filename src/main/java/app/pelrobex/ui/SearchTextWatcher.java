/*
 * Restarts a background update on every edit. Each text change cancels the job left in the shared
 * holder and starts a new DelayedLayoutUpdate, so at most one job started by this watcher stays
 * live. jobHolder's element field must be null or a Job, because it is cast on every change. The
 * input field, both containers, the activity and jobRef go to every new update unchanged. The
 * before and on-change callbacks do nothing.
 */
package app.pelrobex.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Class: SearchTextWatcher
 *
 * {@link TextWatcher} that, after each text change, cancels the previously
 * launched job and launches a new {@link DelayedLayoutUpdate} in the
 * activity's UI scope.
 */
    public final class SearchTextWatcher implements TextWatcher {

        /**
         * Activity whose UI scope is used to launch the update.
         */
        public final MainActivity activity;

        /**
         * Holder of the currently launched job, cancelled when new text
         * arrives.
         */
        public final Ref.ObjectRef jobHolder;

        /**
         * Input field passed to the update.
         */
        public final BackAwareEditText scope;

        /**
         * First container passed to the update.
         */
        public final LinearLayout container;

        /**
         * Second container passed to the update.
         */
        public final LinearLayout rowContainer;

        /**
         * Reference passed to the update.
         */
        public final Ref.ObjectRef jobRef;

/**
 * Creates a watcher that launches {@link DelayedLayoutUpdate} jobs on text
 * changes.
 *
 * @param activity owning activity.
 * @param jobHolder holder of the most recently launched job.
 * @param scope input field passed to the update.
 * @param container first container passed to the update.
 * @param rowContainer second container passed to the update.
 * @param jobRef reference passed to the update.
 */
    public SearchTextWatcher(
            MainActivity activity,
            Ref.ObjectRef jobHolder,
            BackAwareEditText scope,
            LinearLayout container,
            LinearLayout rowContainer,
            Ref.ObjectRef jobRef) {

        this.activity = activity;
        this.jobHolder = jobHolder;
        this.scope = scope;
        this.container = container;
        this.rowContainer = rowContainer;
        this.jobRef = jobRef;
    }

/**
 * Method: afterTextChanged
 *
 * Cancels the job stored in {@link #jobHolder}, if any, and stores a newly
 * launched {@link DelayedLayoutUpdate} job in its place.
 *
 * @param p the edited text; may be null.
 */
    @Override
    public void afterTextChanged(Editable p) {
        if (p != null) {
            String text = p.toString();
            if (text != null) {
                StringsKt.trim(text).toString();
            }
        }

        MainActivity self = this.activity;

        Ref.ObjectRef holder = this.jobHolder;
        // The previous job is read from the shared holder, so watchers that share one holder also
        // cancel each other's jobs.
        Job previous = (Job) holder.element;
        // On the first edit the holder is empty, so nothing is passed to Job.cancel.
        if (previous != null) {
            previous.cancel(null);
        }

        // The scope is read from the activity at each change, not stored in the watcher.
        CoroutineScope uiScope = self.uiScope;
        LinearLayout host = this.container;
        LinearLayout row = this.rowContainer;
        BackAwareEditText scopeView = this.scope;
        Ref.ObjectRef jobRef = this.jobRef;

        // The new job replaces the old one in the holder right after it starts, so the next edit
        // cancels it in turn. The update's last constructor argument is null.
        holder.element = BuildersKt.launch(uiScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DelayedLayoutUpdate(scopeView, host, row, self, jobRef, null));
    }

/**
 * Method: beforeTextChanged
 *
 * No-op override.
 *
 * @param p char sequence before the change (ignored).
 * @param p2 start offset (ignored).
 * @param p3 count of characters being replaced (ignored).
 * @param p4 count of characters being added (ignored).
 */
    @Override
    public void beforeTextChanged(CharSequence p, int p2, int p3, int p4) {
    }

/**
 * Method: onTextChanged
 *
 * No-op override; all work is done in {@link #afterTextChanged(Editable)}.
 *
 * @param p char sequence with the updated text (ignored).
 * @param p2 start offset (ignored).
 * @param p3 old text length (ignored).
 * @param p4 new text length (ignored).
 */
    @Override
    public void onTextChanged(CharSequence p, int p2, int p3, int p4) {
    }
}
