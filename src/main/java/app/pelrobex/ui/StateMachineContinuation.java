/*
 * Holds the state that repository.fetchMembersCatalog keeps between calls: the spilled fields
 * carry values across calls, and label and result are shared with that method. invokeSuspend stores the
 * incoming value, sets the top bit of label and calls fetchMembersCatalog again with this object,
 * passing null for its other two arguments.
 */
package app.pelrobex.ui;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public StreamRepository spilledRepository;
    public String spilledString;
    public Iterator spilledIterator;
    public CatalogEntry spilledEntry;
    public ArrayList spilledList;
    public Iterator spilledIterator2;
    public Object result;
    public int label;
    public final StreamRepository repository;

    public StateMachineContinuation(StreamRepository streamRepository, Continuation continuation) {
        super(continuation);
        this.repository = streamRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the lower bits of label, so label 2 becomes 0x80000002 and its low part
        // still reads 2.
        this.label |= 0x80000000;
        return this.repository.fetchMembersCatalog(null, null, this);
    }
}
