/*
 * Holds the suspended state of StreamRepository.fetchStreamsWithRetry. On resume it stores the
 * incoming result, sets the top bit of stateBits, and calls that method again with null arguments
 * and itself, so the method reads its saved state from this object.
 */
package app.pelrobex.ui;

import java.util.List;

public final class CoroutineContinuation extends D1.c {
    public String key;
    public String name;
    public final StreamRepository owner;
    public String path;
    public StreamRepository source;
    public List items;
    public Object result;
    public int stateBits;

    public CoroutineContinuation(StreamRepository streamRepository, B1.d_2 continuation) {
        super(continuation);
        this.owner = streamRepository;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // Sets only the sign bit and leaves the lower state bits as they were saved.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.fetchStreamsWithRetry(null, null, null, null, this);
    }
}
