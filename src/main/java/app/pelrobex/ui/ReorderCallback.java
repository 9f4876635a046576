/*
 * Keeps only the latest Job value in a shared reference cell. Each call first passes the
 * previous non-null value to Job.cancel and then stores the new one. The two modes behave
 * identically.
 */
package app.pelrobex.ui;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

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
        Job job = (Job) obj;
        switch (i) {
            case 0:
                Ref.ObjectRef objectRef = this.cell;
                Job job2 = (Job) objectRef.element;
                if (job2 != null) {
                    job2.cancel(null);
                }
                // On the first call the cell is null, so nothing is passed to Job.cancel and the new
                // value is just stored. Each later call handles the value it replaces.
                objectRef.element = job;
                return Unit.INSTANCE;
            default:
                Ref.ObjectRef objectRef2 = this.cell;
                Job job3 = (Job) objectRef2.element;
                if (job3 != null) {
                    job3.cancel(null);
                }
                objectRef2.element = job;
                return Unit.INSTANCE;
        }
    }
}
