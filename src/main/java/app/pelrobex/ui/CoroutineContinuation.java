/*
 * Holds the suspended state of StreamRepository.fetchStreamsWithRetry. On resume it stores the
 * incoming result, sets the top bit of stateBits, and calls that method again with null arguments
 * and itself, so the method reads its saved state from this object.
 */
package app.pelrobex.ui;

import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CoroutineContinuation extends ContinuationImpl {
    public String key;
    public String name;
    public final StreamRepository owner;
    public String path;
    public StreamRepository source;
    public List items;
    public Object result;
    public int stateBits;

    public CoroutineContinuation(StreamRepository streamRepository, Continuation continuation) {
        super(continuation);
        this.owner = streamRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit and leaves the lower state bits as they were saved.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.fetchStreamsWithRetry(null, null, null, null, this);
    }
}
