/*
 * Holds the suspended state of StreamApi.readCatalog while it fills a HashMap. The iterator, key,
 * type and id fields keep the loop's position and current entry across suspensions.
 */
package app.pelrobex.ui;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.json.JSONException;

public final class MapContinuation extends ContinuationImpl {
    public StreamApi delegate;
    public String id;
    public Iterator iterator;
    public int label;
    public HashMap map;
    public final StreamApi owner;
    public SavedAccount savedAccount;
    public String type;
    public String key;
    public Object value;

    public MapContinuation(StreamApi streamApi, Continuation continuation) {
        super(continuation);
        this.owner = streamApi;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Flags a resumption so readCatalog restores its map and iterator from these fields. That
        // is why the null arguments are passed. JSONException can propagate from that resumed
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.readCatalog(null, null, null, this);
    }
}
