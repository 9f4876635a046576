/*
 * Runs one of two chip painters for a stored chip value: id 0 calls MainActivity.paintLibraryChip
 * and any other id calls paintBoardChip, each with the same string, activity and
 * $usePortraitPoster holder.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

public final class PaintChipAction extends J1.h_2 implements I1.a_2 {
    public final int $id;
    public final String $on;
    public final MainActivity $this_inline;
    public final J1.q_2 $usePortraitPoster;

    public PaintChipAction(String str, MainActivity mainActivity, J1.q_2 objectRef, int i) {
        // The descriptor string handed to the J1.h_2 constructor is chosen by whether i equals 1;
        // the other arguments are fixed.
        super(0, J1.i_2.class, "paintChip", i == 1 ? "buildLibraryBoard$paintControls$769$paintChip$759(Ljava/lang/String;Lapp/pelrobex/MainActivity;Lkotlin/jvm/internal/Ref$ObjectRef;)V" : "buildLibrary$paintControls$paintChip(Ljava/lang/String;Lapp/pelrobex/MainActivity;Lkotlin/jvm/internal/Ref$ObjectRef;)V", 0);
        this.$id = i;
        this.$on = str;
        this.$this_inline = mainActivity;
        this.$usePortraitPoster = objectRef;
    }

    @Override
    public final Object a() {
        // Each call reads the stored fields again and returns w1.j_2.c; nothing is kept between
        // calls.
        switch (this.$id) {
            case 0: {
                MainActivity mainActivity = this.$this_inline;
                J1.q_2 objectRef = this.$usePortraitPoster;
                MainActivity.paintLibraryChip(this.$on, mainActivity, objectRef);
                return w1.j_2.c;
            }
            default: {
                MainActivity mainActivity2 = this.$this_inline;
                J1.q_2 objectRef2 = this.$usePortraitPoster;
                MainActivity.paintBoardChip(this.$on, mainActivity2, objectRef2);
                return w1.j_2.c;
            }
        }
    }
}
