/*
 * Holds the state that JsonUtils.fetchConfig keeps between calls, with url kept in between. j
 * records the value, sets label's top bit and calls fetchConfig again with null and this object.
 */
package app.pelrobex.ui;

public final class ConfigContinuation extends D1.ContinuationImpl {
    public final JsonUtils repository;
    public String url;
    public Object result;
    public int label;

    public ConfigContinuation(JsonUtils jsonUtils, B1.Continuation continuation) {
        super(continuation);
        this.repository = jsonUtils;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.fetchConfig(null, this);
    }
}
