/*
 * Holds the resume state for AirOffsetCache.fetchAirOffset. Resuming stores the result, sets the
 * sign bit of label and calls that method again with a null name and this object.
 */
package app.pelrobex.ui;

public final class ContinuationState extends D1.c {

    public String savedName;
    public Object result;
    public int label;
    public final AirOffsetCache owner;

    public ContinuationState(AirOffsetCache owner, B1.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object j(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.fetchAirOffset((String)null, this);
    }
}
