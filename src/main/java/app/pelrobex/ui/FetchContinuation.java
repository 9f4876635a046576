/*
 * Holds the state that repository.fetch keeps between calls, including a url kept in between. j
 * stores the value, sets label's top bit and calls fetch again with null and this object.
 */
package app.pelrobex.ui;

public final class FetchContinuation extends D1.ContinuationImpl {
    public String url;
    public Object result;
    public int label;
    public final StreamRepository repository;

    public FetchContinuation(StreamRepository streamRepository, B1.Continuation continuation) {
        super(continuation);
        repository = streamRepository;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.fetch(null, this);
    }
}
