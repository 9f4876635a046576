/*
 * Holds the state that jsonUtils.sync keeps between calls: the many spilled strings, lists, the
 * object and the int keep their values from one call to the next. invokeSuspend saves the incoming value in
 * result, sets the top bit of label while keeping its lower bits, and calls sync again with null
 * for its first two arguments and this object last.
 */
package app.pelrobex.ui;

import java.util.ArrayList;

public final class SyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object spilledObject;
    public String spilledString1;
    public String spilledString2;
    public String spilledString3;
    public String spilledString4;
    public String spilledString5;
    public ArrayList spilledList1;
    public ArrayList spilledList2;
    public ArrayList spilledList3;
    public String spilledString6;
    public String spilledString7;
    public String spilledString8;
    public String spilledString9;
    public int spilledInt;
    public Object result;
    public int label;
    public final JsonUtils jsonUtils;

    public SyncContinuation(JsonUtils jsonUtils, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.jsonUtils = jsonUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.jsonUtils.sync(null, null, this);
    }
}
