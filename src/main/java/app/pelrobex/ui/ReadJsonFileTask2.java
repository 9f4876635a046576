/*
 * A suspendable task that loads one file's text into a JSONObject, or returns null when the read
 * or the parse throws. create copies the file into a new instance tied to the given continuation
 * and stores the scope in result, and invoke runs that instance straight away with Unit. Nothing
 * in the body suspends, so the whole read completes within invokeSuspend.
 */
package app.pelrobex.ui;

import java.io.File;

import org.json.JSONObject;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ReadJsonFileTask2 extends SuspendLambda implements Function2<Object, Object, Object> {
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
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.result;
        File file = this.file;
        Object jSONObject;
        try {
            jSONObject = new JSONObject(FilesKt.readText(file, kotlin.text.Charsets.UTF_8));
        } catch (Throwable th) {
            // The catch takes any Throwable, including I/O and JSON errors, and turns it into a
            // failure value that the return below maps to null.
            jSONObject = ResultKt.createFailure(th);
        }
        // A failed read yields null instead of the failure.
        return jSONObject instanceof Failure ? null : jSONObject;
    }
}
