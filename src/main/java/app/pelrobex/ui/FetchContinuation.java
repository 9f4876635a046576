/*
 * Holds the state that repository.fetch keeps between calls, including a url kept in between.
 * invokeSuspend stores the value, sets label's top bit and calls fetch again with null and this object.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public String url;
    public Object result;
    public int label;
    public final StreamRepository repository;

    public FetchContinuation(StreamRepository streamRepository, Continuation continuation) {
        super(continuation);
        repository = streamRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.fetch(null, this);
    }
}
