/*
 * Holds the suspended state of Repository.loadSeries. It keeps the series meta, the imdb id and
 * several intermediate values between suspensions.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SeriesContinuation extends ContinuationImpl {
    public Object first;
    public MediaMeta second;
    public Object third;
    public Object fourth;
    public String imdb;
    public int label;
    public final Repository owner;
    public Object value;

    public SeriesContinuation(Repository repository, Continuation continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // The sign bit marks a resumption, so loadSeries restores its locals from these fields
        // instead of using the null arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadSeries(null, null, this);
    }
}
