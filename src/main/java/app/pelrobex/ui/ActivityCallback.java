/*
 * Callback with two arguments, where kind decides both the argument types and the action. Kinds 0,
 * 2 and 4 store the view and the current time as lastItemView and lastItemTime on the
 * MainActivity, then forward the title to itemFocusCallback. Kinds 1 and 3 call onTitleClick, and
 * kind 5 picks long press or click from its boolean. Any other kind passes a cid and flag to
 * PlayerActivity.onCidSelected and returns the flag.
 */
package app.pelrobex.ui;

import android.app.Activity;
import android.view.View;

import app.pelrobex.MainActivity;
import app.pelrobex.PlayerActivity;

public final class ActivityCallback implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Activity activity;

    public ActivityCallback(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object t, Object v) {
        int currentKind = kind;
        Activity activity = this.activity;
        // The casts in each case depend on kind, so a wrong pairing of kind, activity and argument
        // types throws ClassCastException.
        switch (currentKind) {
            case 0: {
                Title title = (Title) t;
                View view = (View) v;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "t");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                ((MainActivity) activity).lastItemView = view;
                ((MainActivity) activity).lastItemTime = System.currentTimeMillis();
                kotlin.jvm.functions.Function1 callback = ((MainActivity) activity).itemFocusCallback;
                // itemFocusCallback may be unset, and then only the view and time are stored.
                if (callback != null) {
                    callback.invoke(title);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Title title = (Title) t;
                ((Boolean) v).booleanValue();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "t");
                ((MainActivity) activity).onTitleClick(title);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                Title title = (Title) t;
                View view = (View) v;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "t");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                ((MainActivity) activity).lastItemView = view;
                ((MainActivity) activity).lastItemTime = System.currentTimeMillis();
                kotlin.jvm.functions.Function1 callback = ((MainActivity) activity).itemFocusCallback;
                if (callback != null) {
                    callback.invoke(title);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                Title title = (Title) t;
                ((Boolean) v).booleanValue();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "t");
                ((MainActivity) activity).onTitleClick(title);
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                Title title = (Title) t;
                View view = (View) v;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "t");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
                ((MainActivity) activity).lastItemView = view;
                ((MainActivity) activity).lastItemTime = System.currentTimeMillis();
                kotlin.jvm.functions.Function1 callback = ((MainActivity) activity).itemFocusCallback;
                if (callback != null) {
                    callback.invoke(title);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                Title title = (Title) t;
                boolean longPress = ((Boolean) v).booleanValue();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "t");
                MainActivity mainActivity = (MainActivity) this.activity;
                // true calls onTitleLongPress and false calls onTitleClick, which is the only kind
                // that distinguishes the two.
                if (longPress) {
                    mainActivity.onTitleLongPress(title);
                } else {
                    mainActivity.onTitleClick(title);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                String cid = (String) t;
                Boolean enabled = (Boolean) v;
                // Unboxing throws on a null Boolean before onCidSelected is reached.
                boolean enabledValue = enabled;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cid, "cid");
                PlayerActivity playerActivity = (PlayerActivity) this.activity;
                playerActivity.onCidSelected(cid, enabledValue);
                // The same Boolean object is returned, so the caller gets back the flag it passed
                // in.
                return enabled;
            }
        }
    }
}
