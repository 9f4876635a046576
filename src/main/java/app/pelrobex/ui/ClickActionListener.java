/*
 * Click handler with two behaviors chosen by t: 0 selects a chip in a scrolling picker, and any
 * other value selects a subtitle track in PlayerActivity. The Object fields change type with t,
 * and each case casts them to what it needs.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.HashMap;

public final class ClickActionListener implements View.OnClickListener {

    public final int t;
    public final Ref.IntRef selection;
    /**
     * The index written into selection on every click.
     */
    public final int which;
    public final Object then;
    public final Object pickerActivity;
    public final ViewGroup del;
    public final Object clickKeys;

    public ClickActionListener(Ref.IntRef selection, int which, Object then, Object pickerActivity, ViewGroup del, Object clickKeys, int t) {

        this.t = t;
        this.selection = selection;
        this.which = which;
        this.then = then;
        this.pickerActivity = pickerActivity;
        this.del = del;
        this.clickKeys = clickKeys;
    }

    @Override
    public final void onClick(View view) {
        // With t 0, then is a Ref.ObjectRef holding the repaint callback, pickerActivity is a HashMap
        // from Integer index to chip view, del is the HorizontalScrollView and clickKeys is the
        // MainActivity.
        switch(t){
            case 0: {

                int selected = this.selection.element = which;

                Object repaint = ((Ref.ObjectRef) this.then).element;
                if (repaint == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("repaintChipsT");
                    throw null;
                }
                ((Function0) repaint).invoke();

                // The index is boxed so the lookup uses the map's Integer keys. A missing chip
                // skips both the focus and the scroll.
                Integer key = selected;
                View chip = (View) ((HashMap) this.pickerActivity).get(key);
                if (chip != null) {
                    chip.requestFocus();
                    // Leaves a 20 dp margin to the left of the chip.
                    int anchorX = chip.getLeft() - ((MainActivity) this.clickKeys).dp(20);
                    ((HorizontalScrollView) this.del).smoothScrollTo(anchorX, 0);
                }
                return;
            }
            // Otherwise, then is the PlayerActivity, pickerActivity is the chosen SubTrack,
            // clickKeys is the entry list and del is the layout stored as the tag of subSideList.
            default: {
                Ref.IntRef selection = this.selection;
                selection.element = which;
                PlayerActivity p = (PlayerActivity) this.then;
                // Marks the choice as the user's, then applies the track and refreshes the list
                // with the new selection.
                p.userPickedSubtitle = true;
                p.applySubtitle((SubTrack) this.pickerActivity);
                PlayerActivity.updateSubtitleList((ArrayList) this.clickKeys, selection);
                View sideList = p.subSideList;
                if (sideList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("subSideList");
                    throw null;
                }
                sideList.setTag((LinearLayout) this.del);
                return;
            }
        }
    }
}
