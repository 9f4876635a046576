/*
 * Runs one of two chip painters for a stored chip value: id 0 calls MainActivity.paintLibraryChip
 * and any other id calls paintBoardChip, each with the same string, activity and
 * $usePortraitPoster holder.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PaintChipAction extends FunctionReferenceImpl implements Function0 {
    public final int $id;
    public final String $on;
    public final MainActivity $this_inline;
    public final Ref.ObjectRef $usePortraitPoster;

    public PaintChipAction(String str, MainActivity mainActivity, Ref.ObjectRef objectRef, int i) {
        // The descriptor string handed to the FunctionReferenceImpl constructor is chosen by whether i equals 1;
        // the other arguments are fixed.
        super(0, Intrinsics.Kotlin.class, "paintChip", i == 1 ? "buildLibraryBoard$paintControls$769$paintChip$759(Ljava/lang/String;Lapp/pelrobex/MainActivity;Lkotlin/jvm/internal/Ref$ObjectRef;)V" : "buildLibrary$paintControls$paintChip(Ljava/lang/String;Lapp/pelrobex/MainActivity;Lkotlin/jvm/internal/Ref$ObjectRef;)V", 0);
        this.$id = i;
        this.$on = str;
        this.$this_inline = mainActivity;
        this.$usePortraitPoster = objectRef;
    }

    @Override
    public final Object invoke() {
        // Each call reads the stored fields again and returns Unit.INSTANCE; nothing is kept between
        // calls.
        switch (this.$id) {
            case 0: {
                MainActivity mainActivity = this.$this_inline;
                Ref.ObjectRef objectRef = this.$usePortraitPoster;
                MainActivity.paintLibraryChip(this.$on, mainActivity, objectRef);
                return Unit.INSTANCE;
            }
            default: {
                MainActivity mainActivity2 = this.$this_inline;
                Ref.ObjectRef objectRef2 = this.$usePortraitPoster;
                MainActivity.paintBoardChip(this.$on, mainActivity2, objectRef2);
                return Unit.INSTANCE;
            }
        }
    }
}
