/*
 * Keeps only the latest Q1.d0_2 value in a shared reference cell. Each call first passes the
 * previous non-null value to Q1.A_2.d and then stores the new one. The two modes behave
 * identically.
 */
package app.pelrobex.ui;

import app.pelrobex.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class ReorderCallback implements Function1 {
    public final Ref.ObjectRef cell;
    public final int mode;

    public ReorderCallback(Ref.ObjectRef objectRef, int i) {
        this.mode = i;
        this.cell = objectRef;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        Q1.d0_2 job = (Q1.d0_2) obj;
        switch (i) {
            case 0:
                boolean z = MainActivity.staticFlag;
                Ref.ObjectRef objectRef = this.cell;
                Q1.d0_2 job2 = (Q1.d0_2) objectRef.element;
                if (job2 != null) {
                    Q1.A_2.d(job2);
                }
                // On the first call the cell is null, so nothing is passed to Q1.A_2.d and the new
                // value is just stored. Each later call handles the value it replaces.
                objectRef.element = job;
                return Unit.INSTANCE;
            default:
                boolean z7 = MainActivity.staticFlag;
                Ref.ObjectRef objectRef2 = this.cell;
                Q1.d0_2 job3 = (Q1.d0_2) objectRef2.element;
                if (job3 != null) {
                    Q1.A_2.d(job3);
                }
                objectRef2.element = job;
                return Unit.INSTANCE;
        }
    }
}
