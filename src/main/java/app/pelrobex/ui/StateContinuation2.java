/*
 * Keeps the locals and progress label of a suspended JsonUtils.fetch call so that the call can
 * resume later.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for JsonUtils.fetch.
public final class StateContinuation2 extends ContinuationImpl {
	public JsonUtils receiver;
	public String key;
	public String value;
	public Object result;
	public int label;
	public final JsonUtils owner;

	public StateContinuation2(JsonUtils owner, Continuation completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// The top bit of label is set before fetch is re-entered with null arguments and this
		// object, so the saved fields carry its state.
		this.label |= Integer.MIN_VALUE;
		return this.owner.fetch(null, null, this);
	}
}
