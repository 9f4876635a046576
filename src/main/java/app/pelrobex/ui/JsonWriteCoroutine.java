/*
 * Coroutine body that writes a JSONObject's text for a file and wraps the outcome in w1.g_2 (kotlin.Result). invoke
 * builds a fresh copy bound to the given scope through create and runs its invokeSuspend. invokeSuspend serializes the JSON and
 * passes the text and file to kotlin.io.FilesKt.writeText. Any Throwable is handed to kotlin.ResultKt.createFailure and returned as the
 * wrapped outcome instead of being thrown.
 */
package app.pelrobex.ui;

import java.io.File;

import org.json.JSONObject;

public final class JsonWriteCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public Object scope;

    public final File file;

    public final JSONObject json;

    public JsonWriteCoroutine(File file, JSONObject json, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.file = file;
        this.json = json;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((JsonWriteCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        JsonWriteCoroutine coroutine = new JsonWriteCoroutine(this.file, this.json, completion);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        Object outcome;
        try {
            String text = this.json.toString();
            kotlin.io.FilesKt.writeText(this.file, text, kotlin.text.Charsets.UTF_8);
            outcome = kotlin.Unit.INSTANCE;
        } catch (Throwable error) {
            outcome = kotlin.ResultKt.createFailure(error);
        }
        return ResultBox.boxResult(outcome);
    }
}
