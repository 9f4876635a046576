/*
 * A suspendable task that loads one file's text into a JSONObject, or returns null when the read
 * or the parse throws. create copies the file into a new instance tied to the given continuation
 * and stores the scope in result, and invoke runs that instance straight away with Unit. Nothing
 * in the body suspends, so the whole read completes within invokeSuspend.
 */
package app.pelrobex.ui;

import java.io.File;

import org.json.JSONObject;

import continuations.SuspendLambda;
import coroutines.Continuation;
import core.Failure;
import core.Unit;
import files.FileStore;
import functions.SuspendFunction2;
import scopes.CoroutineScope;
import utils.MathUtils;

public final class ReadJsonFileTask2 extends SuspendLambda implements SuspendFunction2 {
    public Object result;
    public final File file;

    public ReadJsonFileTask2(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The casts mean the first argument must be a CoroutineScope and the second a
        // Continuation.
        return ((ReadJsonFileTask2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReadJsonFileTask2 readJsonFileTask2 = new ReadJsonFileTask2(this.file, continuation);
        readJsonFileTask2.result = obj;
        return readJsonFileTask2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        MathUtils.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.result;
        File file = this.file;
        Object jSONObject;
        try {
            jSONObject = new JSONObject(FileStore.readText(file));
        } catch (Throwable th) {
            // The catch takes any Throwable, including I/O and JSON errors, and turns it into a
            // failure value that the return below maps to null.
            jSONObject = MathUtils.createFailure(th);
        }
        // A failed read yields null instead of the failure.
        return jSONObject instanceof Failure ? null : jSONObject;
    }
}
