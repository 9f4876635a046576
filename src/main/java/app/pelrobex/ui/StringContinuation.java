/*
 * Holds the suspended state of Repository.loadCategory. That includes the category string it was
 * loading and the value it receives on resumption.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StringContinuation extends ContinuationImpl {
    public String category;
    public int label;
    public Object result;

    public StringContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The sign bit on the label marks a resumption. That is why the placeholder arguments null
        // and 0 can be passed.
        return Repository.loadCategory(null, 0, this);
    }
}
