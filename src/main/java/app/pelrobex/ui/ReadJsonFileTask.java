/*
 * A suspendable task that reads a file as text and parses it as a JSON object, returning null if
 * reading or parsing throws. create makes a fresh instance with the same file bound to the given
 * continuation and keeps the scope in result. invoke then runs the body at once with Unit as the
 * resumed value. The body has no suspension point, so it finishes in a single call.
 */
package app.pelrobex.ui;

import java.io.File;

import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;

public final class ReadJsonFileTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object result;
    public final File file;

    public ReadJsonFileTask(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are cast, so invoke works only with a CoroutineScope and a Continuation;
        // any other type fails the cast.
        return ((ReadJsonFileTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReadJsonFileTask readJsonFileTask = new ReadJsonFileTask(this.file, continuation);
        readJsonFileTask.result = obj;
        return readJsonFileTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.result;
        File file = this.file;
        Object jSONObject;
        try {
            jSONObject = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
        } catch (Throwable th) {
            // Every Throwable is caught and wrapped here, so a missing file or malformed JSON
            // leads to a null result rather than an exception.
            jSONObject = ResultKt.createFailure(th);
        }
        // A failed read yields null instead of the failure.
        return jSONObject instanceof Result.Failure ? null : jSONObject;
    }
}
