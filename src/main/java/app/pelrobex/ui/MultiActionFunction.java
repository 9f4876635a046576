/*
 * A Function1 whose kind picks what it does with its argument. Kind 1 (MainActivityTask2's image
 * pass over a container): a view handed in that is an ImageView still waiting for its picture (its
 * tag holds the image URL, see MainActivity.loadImages) is added to the collected set. The player's
 * kinds (5 audio track, 6 speed, PlayerActionListener) come with that file.
 */
package app.pelrobex.ui;

import android.view.View;
import android.widget.ImageView;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MultiActionFunction implements Function1<Object, Object> {
    public final Object target;
    public final Object owner;
    public final int kind;

    public MultiActionFunction(Object target, Object owner, int kind) {
        this.target = target;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object arg) {
        if (kind == 1 && arg instanceof ImageView && ((View) arg).getTag() instanceof String) {
            ((Collection<Object>) target).add(arg);
        }
        return Unit.INSTANCE;
    }
}
