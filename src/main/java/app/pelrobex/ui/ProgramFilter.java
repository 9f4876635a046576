/*
 * Scores a channel JSON object on two things: whether a program airing at the stored time has a
 * title that looks like a match or a live event, and whether filter.containsMatchIn accepts the channel's name.
 * The score is 0 only when both hold. The time is captured at construction, so every channel
 * scored by one instance is judged against the same moment.
 */
package app.pelrobex.ui;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ProgramFilter implements Function1 {

    public final Regex filter;
    public final long now;

    public ProgramFilter(Regex filter, long now) {
        super();
        this.filter = filter;
        this.now = now;
    }

    // 0 when a program airing now looks like a match or live event, else 2; plus 1 when the name fails the filter
    @Override
    public final Object invoke(Object hit) {
        JSONObject ch = (JSONObject) hit;
        int negScore;
        JSONArray progs = ch.optJSONArray("progs");
        scan: {
            if (progs != null) {
                int len = progs.length();
                negScore = 0;
                for (int i = 0; i < len; ++i) {
                    JSONObject p = progs.optJSONObject(i);
                    if (p != null) {
                        long start = p.optLong("s");
                        long now = this.now;
                        // A program counts as airing when s <= now < e. For example, s=100 and
                        // e=200 qualify at now=150 but not at now=200.
                        if (start <= now && p.optLong("e") > now) {
                            // Flag 66 is CASE_INSENSITIVE | UNICODE_CASE, so "VS", "Live" or "AT"
                            // also match. The \b boundaries keep "at" from matching inside words
                            // such as "Saturday".
                            Pattern titleSpPat = Pattern.compile("\\bvs\\.?\\b|\\s@\\s|\\bat\\b|\\blive\\b", 66);
                            Intrinsics.checkNotNullExpressionValue(titleSpPat, "compile(...)");
                            String title = p.optString("t");
                            Intrinsics.checkNotNullExpressionValue(title, "optString(...)");
                            if (titleSpPat.matcher(title).find()) {
                                // The first matching program leaves the block with negScore still
                                // 0. Running out of programs, or having no progs array, falls
                                // through to 2.
                                break scan;
                            }
                        }
                    }
                }
            }

            negScore = 2;
        }

        String nm;
        nm = ch.optString("cleanName");
        // Falls back to name when StringsKt.isBlank accepts the cleanName value.
        if (StringsKt.isBlank(nm)) {
            nm = ch.optString("name");
        }

        Intrinsics.checkNotNullExpressionValue(nm, "invokeSuspend$lambda$12$nm(...)");
        if (!filter.containsMatchIn(nm)) {
            ++negScore;
        }

        return negScore;
    }
}
