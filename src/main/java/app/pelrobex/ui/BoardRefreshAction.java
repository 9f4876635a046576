/*
 * Defers a board rebuild: it holds every value MainActivity.rebuildBoard needs, and when invoke() runs
 * it passes them all through in one call and returns Unit.INSTANCE.
 */
package app.pelrobex.ui;

import android.widget.LinearLayout;

import app.pelrobex.MainActivity;
import androidx.leanback.widget.HorizontalGridView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class BoardRefreshAction implements Function0 {
    public final Ref.IntRef $lanes;
    public final MainActivity $this_inline;
    public final MediaMeta $board;
    public final Ref.ObjectRef $tags;
    public final EpisodeAdapter $adapter;
    public final Episode $chipGroup;
    public final HorizontalGridView $viewState;
    public final LinearLayout $container;
    public final boolean $canEdit;
    public final Ref.ObjectRef $extraEpisodes;

    public BoardRefreshAction(Ref.IntRef intRef, MainActivity mainActivity, MediaMeta mediaMeta, Ref.ObjectRef objectRef, EpisodeAdapter episodeAdapter, Episode episode, HorizontalGridView viewState, LinearLayout linearLayout, boolean z, Ref.ObjectRef objectRef2) {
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
    public final Object invoke() {
        Ref.IntRef intRef = this.$lanes;
        // The int is read from the shared $lanes holder when invoke() runs, not when the action is
        // built, so changes made to that holder in between reach rebuildBoard; the holder itself
        // is passed along as well.
        int i = intRef.element;
        MainActivity.rebuildBoard(i, this.$viewState, intRef, this.$tags, this.$extraEpisodes, this.$chipGroup, this.$adapter, this.$board, this.$container, this.$this_inline, this.$canEdit);
        return Unit.INSTANCE;
    }
}
