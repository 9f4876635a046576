/*
 * Finds the end time, in milliseconds, of the last cue in a subtitle file. It is a suspendable
 * task over a list of Subtitle entries. Only the first entry's URL is fetched. Missing or
 * oversized text yields -1.
 */
package app.pelrobex.ui;

import java.util.Iterator;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlinx.coroutines.CoroutineScope;
import java.util.List;

public final class SubtitleEndTimeLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List tracks;

    public SubtitleEndTimeLoader(List list, Continuation continuation) {
        super(2, continuation);
        this.tracks = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a fresh instance around the same tracks list for each new run.
        return new SubtitleEndTimeLoader(this.tracks, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a new instance and runs its body at once with Unit.INSTANCE as input.
        return ((SubtitleEndTimeLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Long l;
        ResultKt.throwOnFailure(obj);
        String input = ((Subtitle) CollectionsKt.first(this.tracks)).url;
        Intrinsics.checkNotNullParameter(input, "url");
        String text = StreamUtilsKt.fetchText(8000, input);
        // A null fetch result or text longer than 2,000,000 characters gives -1 without parsing.
        if (text == null || text.length() > 2000000) {
            l = new Long(-1L);
        } else {
            long j = -1;
            // Matches the end time after each arrow, such as "--> 01:02:03,456". Either a comma or
            // a period may separate the milliseconds.
            Regex regex = new Regex("-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");
            if (text.length() < 0) {
                throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + text.length());
            }
            Sequence matches = regex.findAll(text, 0);
            Iterator it = matches.iterator();
            // the latest cue end time, in milliseconds
            while (it.hasNext()) {
                MatchResult matchResult = (MatchResult) it.next();
                // Worked example: 01:02:03,456 gives 3600000 + 120000 + 3000 + 456 = 3723456 ms.
                long parseLong = Long.parseLong((String) matchResult.getGroupValues().get(1)) * 3600000;
                long parseLong2 = (Long.parseLong((String) matchResult.getGroupValues().get(2)) * 60000) + parseLong;
                long parseLong3 = parseLong2 + (Long.parseLong((String) matchResult.getGroupValues().get(3)) * 1000);
                long parseLong4 = Long.parseLong((String) matchResult.getGroupValues().get(4)) + parseLong3;
                // The maximum is kept rather than the last match, so cues out of order still give
                // the latest end. With no matches, j stays -1.
                if (parseLong4 > j) {
                    j = parseLong4;
                }
            }
            l = new Long(j);
        }
        return l;
    }
}
