/*
 * Keeps the state of StreamRepository.loadAndShowEpisodes across its suspension points in public
 * fields, including the working list, iterator and current LoaderEntry. When the coroutine
 * resumes, invokeSuspend stores the result and calls the function again with this object.
 */
package app.pelrobex.ui;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation capturing a loadAndShowEpisodes(...) suspension point.
 */
public final class LoaderContinuation extends ContinuationImpl {
    public StreamRepository repository;
    public String name;
    public String tag;
    public String value;
    public ArrayList items;
    public Iterator iterator;
    public LoaderEntry current;
    public Object result;
    /**
     * label records which suspension point to resume at, and invokeSuspend sets its sign bit
     * before re-entering.
     */
    public int label;
    public final StreamRepository this$0;

    public LoaderContinuation(final StreamRepository this$0, final Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Flags the continuation as resumed so the suspend function restores its saved state.
        this.label |= Integer.MIN_VALUE;
        // Every argument is null because the state to resume from travels in this continuation
        // instead.
        return this.this$0.loadAndShowEpisodes(null, null, null, null, this);
    }
}
