/*
 * Holds the state that JsonUtils.fetchConfig keeps between calls, with url kept in between. invokeSuspend
 * records the value, sets label's top bit and calls fetchConfig again with null and this object.
 */
package app.pelrobex.ui;

public final class ConfigContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final JsonUtils repository;
    public String url;
    public Object result;
    public int label;

    public ConfigContinuation(JsonUtils jsonUtils, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = jsonUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.fetchConfig(null, this);
    }
}
