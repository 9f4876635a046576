/*
 * Keeps the state of a suspended Repository.runFileOperation call, with a File slot; on resumption
 * it stores the result, sets the top bit of label and calls runFileOperation again with null
 * arguments and itself.
 */
package app.pelrobex.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.io.File;

public final class FileOpContinuation extends ContinuationImpl {
    public File file;

    public Object result;

    public int label;

    public final Repository owner;

    public FileOpContinuation(Repository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.runFileOperation(null, null, this);
    }
}
