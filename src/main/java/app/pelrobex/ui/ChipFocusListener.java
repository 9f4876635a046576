/*
 * Focus handler for one episode chip in a horizontally scrolling row. Gaining focus enlarges and
 * lifts the chip, fills the info and title texts from its Episode, switches the active season when
 * it differs, and scrolls the row toward the chip. Losing focus only undoes the scale and the
 * lift.
 */
package app.pelrobex.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.pelrobex.MainActivity;

public final class ChipFocusListener implements View.OnFocusChangeListener {

    public final MainActivity activity;
    public final TextView infoText;
    public final Episode episode;
    public final TextView titleText;
    public final Ref.IntRef chipIndex;
    public final Ref.ObjectRef repaintChipsT;
    public final Ref.ObjectRef lastTopFocus;
    public final Ref.IntRef chipId;
    public final HorizontalScrollView chipScroller;

    public ChipFocusListener(MainActivity activity, TextView infoText, Episode episode, TextView titleText, Ref.IntRef chipIndex, Ref.ObjectRef repaintChipsT, Ref.ObjectRef lastTopFocus, Ref.IntRef chipId, HorizontalScrollView chipScroller) {

        this.activity = activity;
        this.infoText = infoText;
        this.episode = episode;
        this.titleText = titleText;
        this.chipIndex = chipIndex;
        this.repaintChipsT = repaintChipsT;
        this.lastTopFocus = lastTopFocus;
        this.chipId = chipId;
        this.chipScroller = chipScroller;
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        // Focused chips grow to 106% over 110 ms and return to 100% when focus leaves.
        v.animate().scaleX(focused ? 1.06f : 1.0f).scaleY(focused ? 1.06f : 1.0f).setDuration(110).start();
        v.setTranslationZ((float)(focused ? this.activity.dp(4) : 0));
        if(focused) {
            Episode ep = this.episode;
            // Builds text such as "S2 E5 · Pilot" from the season, the episode number and the
            // name.
            this.infoText.setText(("S" + ep.season) + " E" + ep.episode + " · " + ep.name);
            String overview = ep.description;
            // When StringsKt.isBlank accepts the description, the released value is shown instead, or an
            // empty string when that is null too.
            if(StringsKt.isBlank(overview)) {
                String tmp = ep.released;
                overview = tmp != null ? tmp : "";
            }
            this.titleText.setText(overview);
            // The repaint runs only when the season actually changes, so moving between chips of
            // the same season does not redraw the chips. An empty repaintChipsT holder ends in a
            // thrown NullPointerException.
            if(this.chipIndex.element != ep.season) {
                this.chipIndex.element = ep.season;
                Object repaint = this.repaintChipsT.element;
                if (repaint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repaintChipsT");
                    throw null;
                }
                ((Function0) repaint).invoke();
            }
            // Remembers this chip and points Up navigation at the view whose id is held in chipId.
            this.lastTopFocus.element = v;
            v.setNextFocusUpId(chipId.element);
            // Scrolls so the chip's left edge sits 28 dp from the row's start, floored at 0. For
            // example, at density 2 a chip at left 40 gives 40 - 56 = -16, so the scroll goes to
            // 0.
            int sx = v.getLeft() - this.activity.dp(28);
            if(sx < 0) {
                sx = 0;
            }

            this.chipScroller.smoothScrollTo(sx, 0);
        }
    }
}
