/*
 * Defers a board rebuild: it holds every value MainActivity.rebuildBoard needs, and when a() runs
 * it passes them all through in one call and returns w1.j_2.c.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;

public final class BoardRefreshAction implements I1.a_2 {
    public final J1.o_2 $lanes;
    public final MainActivity $this_inline;
    public final MediaMeta $board;
    public final J1.q_2 $tags;
    public final EpisodeAdapter $adapter;
    public final Episode $chipGroup;
    public final D.p_2 $viewState;
    public final LinearLayout $container;
    public final boolean $canEdit;
    public final J1.q_2 $extraEpisodes;

    public BoardRefreshAction(J1.o_2 intRef, MainActivity mainActivity, MediaMeta mediaMeta, J1.q_2 objectRef, EpisodeAdapter episodeAdapter, Episode episode, D.p_2 viewState, LinearLayout linearLayout, boolean z, J1.q_2 objectRef2) {
        this.$lanes = intRef;
        this.$this_inline = mainActivity;
        this.$board = mediaMeta;
        this.$tags = objectRef;
        this.$adapter = episodeAdapter;
        this.$chipGroup = episode;
        this.$viewState = viewState;
        this.$container = linearLayout;
        this.$canEdit = z;
        this.$extraEpisodes = objectRef2;
    }

    @Override
    public final Object a() {
        boolean z = MainActivity.initFlag;
        J1.o_2 intRef = this.$lanes;
        // The int is read from the shared $lanes holder when a() runs, not when the action is
        // built, so changes made to that holder in between reach rebuildBoard; the holder itself
        // is passed along as well.
        int i = intRef.a;
        MainActivity.rebuildBoard(i, this.$viewState, intRef, this.$tags, this.$extraEpisodes, this.$chipGroup, this.$adapter, this.$board, this.$container, this.$this_inline, this.$canEdit);
        return w1.j_2.c;
    }
}
