/*
 * Holds one URL and loads a JSONObject from it. create creates a copy bound to a new continuation and invoke
 * runs that copy's invokeSuspend. invokeSuspend looks for /tbplay/ and then /tb/ in the URL, passes 5000 and the string
 * that P1.t.X derives from the URL and the marker to fetchText, and parses the reply. When neither
 * marker is present, no fetch happens at all.
 */
package app.pelrobex.ui;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Loads the JSON object behind a /tbplay/ or /tb/ URL; null when the URL has neither or the reply is not JSON.
 */
public final class FetchJsonTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String url;

    public FetchJsonTask(String str, Continuation continuation) {
        super(2, continuation);
        this.url = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchJsonTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchJsonTask(this.url, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String url = this.url;
        Intrinsics.checkNotNullParameter(url, "url");
        String marker = "/tbplay/";
        // /tbplay/ is tested first, so a URL that holds both markers is handled with /tbplay/.
        boolean found = StringsKt.contains(url, "/tbplay/", false);
        JSONObject object = null;
        if (!found) {
            marker = "/tb/";
            if (!StringsKt.contains(url, "/tb/", false)) {
                return object;
            }
        }
        String body = StreamUtilsKt.fetchText(5000, P1.t.X(url, marker));
        // A null body from fetchText and a body that JSONObject cannot parse both give null.
        if (body != null) {
            try {
                object = new JSONObject(body);
            } catch (Exception e) {
                // not JSON: the result stays null
            }
        }
        return object;
    }
}
