/*
 * Turns a chosen menu index into an action for one of three menus. The constructor used fixes the
 * kind, and each constructor stores values of different types in the same three untyped fields.
 * For that reason invoke casts them inside each branch, and a field of the wrong type fails with a
 * ClassCastException only on first use. Kinds 0 and 1 share the watched/progress path, then store
 * the episode number in the activity's selectedEpisode and call invoke() on the object held in
 * refresher's element field. Kind 2 reads chid and name from the chosen channel object and passes them
 * to playChannel.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Class: StreamResultHandler
 *
 * Callback ({@link Function1}) invoked with the {@link Integer} index of a
 * chosen menu option.
 *
 * <p>The {@link #kind} field selects which handler logic is used. Depending on
 * {@code kind}, the {@link #source}, {@link #episode} and {@link #refresher}
 * fields hold different values.</p>
 */
public final class StreamResultHandler implements Function1 {

    /**
     * Kind selector indicating which handler logic is executed:
     * <ul>
     *   <li>{@code 0} — bad stream report / watched / progress actions</li>
     *   <li>{@code 1} — watched / progress actions</li>
     *   <li>{@code 2} — channel selection</li>
     * </ul>
     */
    public final int kind;

    /**
     * Activity used to update UI and start playback.
     */
    public final MainActivity activity;

    /**
     * For {@code kind == 0} and {@code kind == 1} this holds a
     * {@link MediaMeta}; for {@code kind == 2} it holds the list of
     * channel {@link JSONObject}s.
     */
    public final Object source;

    /**
     * For {@code kind == 0} and {@code kind == 1} this is an
     * {@link Episode}; for {@code kind == 2} it holds a {@link String}
     * forwarded to {@code playChannel}.
     */
    public final Object episode;

    /**
     * For {@code kind == 0} and {@code kind == 1} a reference to the
     * chip-repaint action; for {@code kind == 2} the list of fallback names.
     */
    public final Object refresher;

    /**
     * Constructs a handler for mode {@code 0}.
     *
     * @param activity owning activity.
     * @param source media the menu belongs to.
     * @param episode episode the menu belongs to.
     * @param refresher reference to the chip-repaint action.
     */
    public StreamResultHandler(MainActivity activity, MediaMeta source, Episode episode, Ref.ObjectRef refresher) {
        // The kind 0 and kind 1 constructors take the same types in a different order (MediaMeta
        // before Episode here). The argument order alone therefore decides whether index 2 reports
        // a bad stream.
        this.kind = 0;
        this.activity = activity;
        this.source = source;
        this.episode = episode;
        this.refresher = refresher;
    }

    /**
     * Constructs a handler for mode {@code 1}.
     *
     * @param activity owning activity.
     * @param episode episode the menu belongs to.
     * @param source media the menu belongs to.
     * @param refresher reference to the chip-repaint action.
     */
    public StreamResultHandler(MainActivity activity, Episode episode, MediaMeta source, Ref.ObjectRef refresher) {
        this.kind = 1;
        this.activity = activity;
        this.episode = episode;
        this.source = source;
        this.refresher = refresher;
    }

    /**
     * Constructs a handler for mode {@code 2}.
     *
     * @param source list of channel {@link JSONObject}s presented to the user.
     * @param activity owning activity in which playback is started.
     * @param episode string forwarded to {@code playChannel}.
     * @param refresher list of names used when a channel's name is blank.
     */
    public StreamResultHandler(ArrayList source, MainActivity activity, String episode, ArrayList refresher) {
        // Nothing here checks that the two lists line up, yet invoke reads both with the same
        // index. The channel list and the fallback name list must share order and length.
        this.kind = 2;
        this.source = source;
        this.activity = activity;
        this.episode = episode;
        this.refresher = refresher;
    }

/**
 * Method: invoke
 *
 * Handles a selected menu index. The concrete behavior depends on
 * {@link #kind}:
 *
 * <ul>
 *   <li>{@code 0} — index {@code 2} reports the episode's stream as bad.
 *       Otherwise index {@code 0} toggles the watched state and any other
 *       index clears saved progress; then the selected episode is stored
 *       and the chips are repainted.
 *   </li>
 *   <li>{@code 1} — index {@code 0} toggles the watched state, any other
 *       index clears saved progress; then the selected episode is stored
 *       and the chips are repainted.
 *   </li>
 *   <li>{@code 2} — takes the channel object at the index and starts
 *       playback with its {@code chid} and name. If the name is blank, the
 *       name at the same index of the fallback list is used.</li>
 * </ul>
 *
 * @param obj index of the selected menu option.
 * @return {@code Unit.INSTANCE}
 */
    @Override
    public Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                int which = ((Integer) obj).intValue();
                MainActivity self = this.activity;
                MediaMeta src = (MediaMeta) this.source;
                Episode ep = (Episode) this.episode;
                // Index 2 only sends the report. It leaves watched state and selectedEpisode
                // unchanged and does not repaint. The text is built from the media name and the
                // numbers: name Foo, season 1, episode 3 gives "Bad stream — Foo S1E3".
                if (which == 2) {
                    MainActivity.reportBadStream(self, "Bad stream — " + src.name + " S" + ep.season + "E" + ep.episode);
                } else {
                    // Index 0 toggles watched. Every other index except 2 (1, 3, and so on) clears
                    // progress, so an unexpected index falls into the clear path.
                    if (which == 0) {
                        SyncStore.toggleWatched(self, ep.id);
                        self.refreshContent();
                    } else {
                        // Progress is cleared in two places: the stored position keyed by the
                        // episode id, and the resume point keyed by the media id.
                        SyncStore.clearPosition(self, ep.id);
                        self.clearResumePoint(src.id);
                        self.showToast("Progress cleared");
                    }
                    // Runs on both the watched path and the clear path, so the activity records
                    // the episode acted on before the repaint.
                    self.selectedEpisode = ep.episode;
                    // The repaint target is read from refresher's element field when the option is
                    // chosen, not when the handler is built, so it must be set by then. If it is
                    // still null, the branch calls Intrinsics.throwUninitializedPropertyAccessException with "repaintChips" and then executes
                    // throw null, which raises a NullPointerException.
                    Object owner = ((Ref.ObjectRef) this.refresher).element;
                    if (owner != null) {
                        ((Function0) owner).invoke();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("repaintChips");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Kind 1 has no bad-stream entry. Index 0 toggles watched, and every other index,
                // including 2, clears progress.
                int pick2 = ((Integer) obj).intValue();
                MainActivity self2 = this.activity;
                Episode ep2 = (Episode) this.episode;
                if (pick2 == 0) {
                    SyncStore.toggleWatched(self2, ep2.id);
                    self2.refreshContent();
                } else {
                    SyncStore.clearPosition(self2, ep2.id);
                    self2.clearResumePoint(((MediaMeta) this.source).id);
                    self2.showToast("Progress cleared");
                }
                // As in kind 0, selectedEpisode is written before the repaint is triggered,
                // whichever option was picked.
                self2.selectedEpisode = ep2.episode;
                Object owner = ((Ref.ObjectRef) this.refresher).element;
                if (owner != null) {
                    ((Function0) owner).invoke();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("repaintChips");
                    throw null;
                }
                return Unit.INSTANCE;
            }
            default: {
                // The same idx indexes the channel list and, when needed, the fallback names. An
                // idx beyond either list makes get throw IndexOutOfBoundsException.
                int idx = ((Integer) obj).intValue();
                ArrayList list = (ArrayList) this.source;
                Object selected = list.get(idx);
                Intrinsics.checkNotNullExpressionValue(selected, "get(...)");
                JSONObject one = (JSONObject) selected;
                // org.json's optString yields an empty string for a missing key. A channel without
                // chid is therefore still played, with an empty key.
                String key = one.optString("chid");
                Intrinsics.checkNotNullExpressionValue(key, "optString(...)");
                String nm = one.optString("name");
                // When this check holds for the channel's own name, the fallback entry at the same
                // position replaces it. For example, with idx 2 the third name in refresher is
                // used.
                if (StringsKt.isBlank(nm)) {
                    nm = (String) ((List) this.refresher).get(idx);
                }
                Intrinsics.checkNotNullExpressionValue(nm, "ifBlank(...)");
                // The empty third argument and the true flag are the same for every channel. The
                // string stored in episode goes in as the fourth argument.
                this.activity.playChannel(key, nm, "", (String) this.episode, true);
                return Unit.INSTANCE;
            }
        }
    }
}
