/*
 * Returns one fixed value for its index: Unit for 0, an integer constant for 1 and for 3, a label
 * string for 2 and for 4, and Boolean.TRUE for anything else.
 */
package app.pelrobex.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MenuEntryValues implements Function0 {
    public final int index;

    public MenuEntryValues(int i) {
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return (Object) 2131165335;
            case 2:
                return "Trailer";
            case 3:
                return (Object) 2131165309;
            case 4:
                return "Report a problem";
            // Any index other than 0 to 4, negative ones included, yields true.
            default:
                return Boolean.TRUE;
        }
    }
}
