/*
 * Dialog button handler whose type picks the action: 0 launches a DialogActionCoroutine in the
 * MainActivity's activityScope, and any other value finishes the PlayerActivity. The activity
 * passed in must be the class its type expects.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.content.DialogInterface;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Activity activity;

    public DialogClickListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.activity;
                BuildersKt.launch(mainActivity.activityScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DialogActionCoroutine(mainActivity, null));
                return;
            default:
                ((PlayerActivity) this.activity).finish();
                return;
        }
    }
}
