/*
 * Reads the nested Intent stored under the standard EXTRA_INTENT key using the type-checked
 * getParcelableExtra.
 */
package app.pelrobex.ui;

import android.content.Intent;

public abstract class IntentExtras {
    public static Object getIntentExtra(Intent intent) {
        return intent.getParcelableExtra("android.intent.extra.INTENT", Intent.class);
    }
}
