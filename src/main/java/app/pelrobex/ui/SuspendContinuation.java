/*
 * Holds the saved state of a suspended call to StreamApi.resolve. The fields keep that function's
 * locals, such as the public id, context, hash and saved account, alive between suspensions. The
 * label records where it resumes.
 */
package app.pelrobex.ui;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public final StreamApi owner;
    public int label;
    public String publicId;
    public Context context;
    public String publicIdHash;
    public SavedAccount savedAccount;
    public Object value;

    public SuspendContinuation(StreamApi streamApi, Continuation continuation) {
        super(continuation);
        this.owner = streamApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Setting the sign bit tells resolve that this object is being resumed, so it reuses the
        // stored state rather than starting a new call. The null arguments are not relied on
        // because the locals come from these fields.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolve(null, null, null, null, this);
    }
}
