/*
 * Animator listener that keeps FocusScrollView.scrollLocked true while one animation runs: the
 * flag is set when the animation starts and cleared when it ends.
 */
package app.pelrobex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class AnimationFlagListener extends AnimatorListenerAdapter {
    public final FocusScrollView owner;

    public AnimationFlagListener(FocusScrollView focusScrollView) {
        this.owner = focusScrollView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "a");
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation unlocks
        // scrolling too.
        this.owner.scrollLocked = false;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "a");
        this.owner.scrollLocked = true;
    }
}
