/*
 * Finds the end time, in milliseconds, of the last cue in a subtitle file. It is a suspendable
 * task over a list of Subtitle entries. Only the first entry's URL is fetched. Missing or
 * oversized text yields -1.
 */
package app.pelrobex.ui;

import java.util.List;

public final class SubtitleEndTimeLoader extends D1.j_2 implements I1.p_2 {
    public final List tracks;

    public SubtitleEndTimeLoader(List list, B1.d_2 continuation) {
        super(2, continuation);
        this.tracks = list;
    }

    @Override
    public final B1.d_2 h(Object obj, B1.d_2 continuation) {
        // Builds a fresh instance around the same tracks list for each new run.
        return new SubtitleEndTimeLoader(this.tracks, continuation);
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        // Each call creates a new instance and runs its body at once with w1.j_2.c as input.
        return ((SubtitleEndTimeLoader) h((Q1.x_2) obj, (B1.d_2) obj2)).j(w1.j_2.c);
    }

    @Override
    public final Object j(Object obj) {
        Long l;
        g2.d_2.V(obj);
        int i = StreamUtilsKt.cacheVersion;
        String input = ((Subtitle) x1.h_2.W(this.tracks)).url;
        J1.j_2.e("url", input);
        String text = StreamUtilsKt.fetchText(8000, input);
        // A null fetch result or text longer than 2,000,000 characters gives -1 without parsing.
        if (text == null || text.length() > 2000000) {
            l = new Long(-1L);
        } else {
            long j = -1;
            // Matches the end time after each arrow, such as "--> 01:02:03,456". Either a comma or
            // a period may separate the milliseconds.
            P1.i_2 regex = new P1.i_2("-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");
            if (text.length() < 0) {
                throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + text.length());
            }
            P1.g_2 firstMatch = new P1.g_2(regex, text, 0);
            P1.h_2 nextMatch = P1.h_2.i;
            O1.e_2 matches = new O1.e_2(firstMatch);
            O1.f_2 it = new O1.f_2(matches);
            // the latest cue end time, in milliseconds
            while (it.hasNext()) {
                P1.f_2 matchResult = (P1.f_2) it.next();
                // Worked example: 01:02:03,456 gives 3600000 + 120000 + 3000 + 456 = 3723456 ms.
                long parseLong = Long.parseLong((String) ((P1.e_2) matchResult.a()).get(1)) * 3600000;
                long parseLong2 = (Long.parseLong((String) ((P1.e_2) matchResult.a()).get(2)) * 60000) + parseLong;
                long parseLong3 = parseLong2 + (Long.parseLong((String) ((P1.e_2) matchResult.a()).get(3)) * 1000);
                long parseLong4 = Long.parseLong((String) ((P1.e_2) matchResult.a()).get(4)) + parseLong3;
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
