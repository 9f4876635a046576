/*
 * Coroutine body that writes a JSONObject's text for a file and wraps the outcome in w1.g_2. f
 * builds a fresh copy bound to the given scope through h and runs its j. j serializes the JSON and
 * passes the text and file to G1.a_2.d0. Any Throwable is handed to g2.d_2.q and returned as the
 * wrapped outcome instead of being thrown.
 */
package app.pelrobex.ui;

import java.io.File;

import org.json.JSONObject;

public final class JsonWriteCoroutine extends D1.j_2 implements I1.p_2 {

    public Object scope;

    public final File file;

    public final JSONObject json;

    public JsonWriteCoroutine(File file, JSONObject json, B1.d_2 completion) {
        super(2, completion);
        this.file = file;
        this.json = json;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        return ((JsonWriteCoroutine) h((Q1.x_2) obj, (B1.d_2) obj2)).j(w1.j_2.c);
    }

    @Override
    public final B1.d_2 h(Object obj, B1.d_2 completion) {
        JsonWriteCoroutine coroutine = new JsonWriteCoroutine(this.file, this.json, completion);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object j(Object obj) {
        g2.d_2.V(obj);
        Object outcome;
        try {
            String text = this.json.toString();
            G1.a_2.d0(this.file, text);
            outcome = w1.j_2.c;
        } catch (Throwable error) {
            outcome = g2.d_2.q(error);
        }
        return new w1.g_2(outcome);
    }
}
