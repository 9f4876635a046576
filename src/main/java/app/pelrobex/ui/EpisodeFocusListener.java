/*
 * When an episode item's focus changes, scales it to 1.06 on gain and back to 1.0 on loss, and on
 * gain fills the title and detail TextViews from its Episode. It also stores the focused view in
 * one shared holder. It then makes that view the downward focus target of every child of the list
 * kept in a second holder. Both holders are shared with the code that builds the screen.
 */
package app.pelrobex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class EpisodeFocusListener implements View.OnFocusChangeListener {
    public final TextView titleView;
    public final Episode episode;
    public final TextView detailView;
    public final Ref.ObjectRef focusHolder;
    public final Ref.ObjectRef listHolder;

    public EpisodeFocusListener(TextView textView, Episode episode, TextView textView2, Ref.ObjectRef mutableRef, Ref.ObjectRef mutableRef2) {
        this.titleView = textView;
        this.episode = episode;
        this.detailView = textView2;
        this.focusHolder = mutableRef;
        this.listHolder = mutableRef2;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        // The 110 ms animation runs on both gain and loss; only the target scale differs.
        float f = hasFocus ? 1.06f : 1.0f;
        view.animate().scaleX(f).scaleY(f).setDuration(110L).start();
        if (hasFocus) {
            Episode episode = this.episode;
            // Builds text such as "S2 E5 · Pilot" for season 2, episode 5, name Pilot.
            StringBuilder sb = new StringBuilder("S");
            sb.append(episode.season);
            sb.append(" E");
            sb.append(episode.episode);
            sb.append(" \u00b7 ");
            sb.append(episode.name);
            this.titleView.setText(sb.toString());
            String str = episode.description;
            // When StringsKt.isBlank returns true for the description, the released value is shown
            // instead, or an empty string if that is also null.
            if (StringsKt.isBlank(str)) {
                str = episode.released;
                if (str == null) {
                    str = "";
                }
            }
            this.detailView.setText(str);
            // setNextFocusDownId needs a real id, so a view with none (-1, View.NO_ID) gets a
            // generated id first.
            if (view.getId() == -1) {
                view.setId(View.generateViewId());
            }
            this.focusHolder.element = view;
            // Pressing down from any item of the list moves focus to this view
            ViewGroup viewGroup = (LinearLayout) this.listHolder.element;
            // The list holder may still be empty; then only the focus holder is updated.
            if (viewGroup != null) {
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    viewGroup.getChildAt(i).setNextFocusDownId(view.getId());
                }
            }
        }
    }
}
