/*
 * Click listener that navigates MainActivity by section path. Mode 0 hands the path to the
 * activity's menu handler. Modes 1 and above reset to the home page or push the section, then show
 * it. Only the default branch also marks the navigation as coming from the menu.
 */
package app.pelrobex.ui;

import android.view.View;

import app.pelrobex.MainActivity;

public final class NavigateClickListener implements View.OnClickListener {
    public final int mode;
    public final String path;
    public final MainActivity activity;

    public NavigateClickListener(int mode, MainActivity mainActivity, String str) {
        this.mode = mode;
        this.path = str;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    ((MainActivity) this.activity).handleMenuClick(this.path);
                    break;
                }
            case 1:
                {
                    MainActivity activity = (MainActivity) this.activity;
                    String pathValue = this.path;
                    // "Home" resets paging, clears both focus indices to -1 and empties the
                    // section stack. Any other path is pushed onto that stack instead.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(pathValue, "Home")) {
                        activity.pageIndex = 0;
                        activity.focusedRow = -1;
                        activity.focusedColumn = -1;
                        activity.sectionStack.clear();
                    } else {
                        activity.pushSection(pathValue);
                    }
                    if (kotlin.jvm.internal.Intrinsics.areEqual(pathValue, "Home")) {
                        activity.showHome(pathValue);
                    } else {
                        activity.showSection(pathValue);
                    }
                    break;
                }
            default:
                {
                    MainActivity activity = (MainActivity) this.activity;
                    String pathValue = this.path;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(pathValue, "Home")) {
                        activity.pageIndex = 0;
                        activity.focusedRow = -1;
                        activity.focusedColumn = -1;
                        activity.sectionStack.clear();
                    } else {
                        activity.pushSection(pathValue);
                    }
                    // Set before the show call, so whatever that call reads from fromMenu already
                    // sees true.
                    activity.fromMenu = true;
                    if (kotlin.jvm.internal.Intrinsics.areEqual(pathValue, "Home")) {
                        activity.showHome(pathValue);
                    } else {
                        activity.showSection(pathValue);
                    }
                    break;
                }
        }
    }

    /**
     * Fixes mode 0, so clicks only go to handleMenuClick. Note the argument order differs from the
     * three-argument constructor.
     */
    public NavigateClickListener(MainActivity mainActivity, String str) {
        this.mode = 0;
        this.activity = mainActivity;
        this.path = str;
    }
}
