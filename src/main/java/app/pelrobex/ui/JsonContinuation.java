/*
 * Keeps the state of JsonUtils.loadJson across a suspension in public fields, and on resume stores
 * the result, sets the resumed flag and calls loadJson again with this object.
 */
package app.pelrobex.ui;

import org.json.JSONObject;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation capturing a loadJson(...) suspension point.
 */
public final class JsonContinuation extends ContinuationImpl {
    public String iterator;
    public JsonUtils key;
    public JSONObject name;
    public Object result;
    public int label;
    public final JsonUtils this$0;

    public JsonContinuation(final JsonUtils this$0, final Continuation continuation) {
        super(continuation);
        this.this$0 = this$0;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Flags the continuation as resumed so the suspend function restores its saved state.
        this.label |= Integer.MIN_VALUE;
        // The argument is null because resumption reads its inputs from this object's fields.
        return this.this$0.loadJson(null, this);
    }
}
