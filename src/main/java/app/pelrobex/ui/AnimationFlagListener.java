package app.pelrobex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationFlagListener extends AnimatorListenerAdapter {
    public final FocusScrollView owner;

    public AnimationFlagListener(FocusScrollView focusScrollView) {
        this.owner = focusScrollView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        J1.j_2.e("a", animator);
        this.owner.scrollLocked = false;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        J1.j_2.e("a", animator);
        this.owner.scrollLocked = true;
    }
}
