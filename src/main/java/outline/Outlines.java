/*
 * R8 outline helper: a hashCode step of BoardRow and the checked optString read of the channel
 * long-click menu.
 */
package outline;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

public final class Outlines {
    private Outlines() {
    }

    // One hashCode step: (hash + s.hashCode()) * multiplier, a null string counting 0.
    public static int hashWithString(int hash, int multiplier, String s) {
        return util.StringUtils.hashStep(hash, multiplier, s);
    }

    // Checks that the value already read is not null (Kotlin's platform-type check, named by
    // valueExpr), then reads key from json, checks that too and returns it. optString never gives
    // null for a missing key, only "".
    public static String optStringChecked(String value, String valueExpr, JSONObject json, String key,
            String resultExpr) {
        Intrinsics.checkNotNullExpressionValue(value, valueExpr);
        String result = json.optString(key);
        Intrinsics.checkNotNullExpressionValue(result, resultExpr);
        return result;
    }
}
