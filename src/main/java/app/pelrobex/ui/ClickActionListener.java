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

import java.util.ArrayList;
import java.util.HashMap;

public final class ClickActionListener implements View.OnClickListener {

    public final int t;
    public final J1.o_2 selection;
    /**
     * The index written into selection on every click.
     */
    public final int which;
    public final Object then;
    public final Object pickerActivity;
    public final ViewGroup del;
    public final Object clickKeys;

    public ClickActionListener(J1.o_2 selection, int which, Object then, Object pickerActivity, ViewGroup del, Object clickKeys, int t) {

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
        // With t 0, then is a J1.q_2 holding the repaint callback, pickerActivity is a HashMap
        // from Integer index to chip view, del is the HorizontalScrollView and clickKeys is the
        // MainActivity.
        switch(t){
            case 0: {
                boolean debug = MainActivity.DEBUG;

                int selected = this.selection.a = which;

                Object repaint = ((J1.q_2) this.then).a;
                if (repaint == null) {
                    J1.j_2.i("repaintChipsT");
                    throw null;
                }
                ((I1.a_2) repaint).a();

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
                int count = PlayerActivity.instanceCount;
                J1.o_2 selection = this.selection;
                selection.a = which;
                PlayerActivity p = (PlayerActivity) this.then;
                // Marks the choice as the user's, then applies the track and refreshes the list
                // with the new selection.
                p.userPickedSubtitle = true;
                p.applySubtitle((SubTrack) this.pickerActivity);
                PlayerActivity.updateSubtitleList((ArrayList) this.clickKeys, selection);
                View sideList = p.subSideList;
                if (sideList == null) {
                    J1.j_2.i("subSideList");
                    throw null;
                }
                sideList.setTag((LinearLayout) this.del);
                return;
            }
        }
    }
}
