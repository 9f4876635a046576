/*
 * Immutable menu entry made of a label, an optional icon id and an action, with equality and
 * hashing over all three.
 */
package app.pelrobex.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MenuOption {
    public final String label;

    public final Integer icon;

    public final Function0 action;

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuOption)) {
            return false;
        }
        MenuOption menuOption = (MenuOption) other;
        return Intrinsics.areEqual(this.label, menuOption.label) && Intrinsics.areEqual(this.icon, menuOption.icon) && Intrinsics.areEqual(this.action, menuOption.action);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode = this.label.hashCode() * 31;
        Integer num = this.icon;
        // A null icon counts as 0, while label and action are dereferenced directly. Since the
        // action takes part in equality, two entries with the same label and icon but different
        // action objects are unequal.
        return this.action.hashCode() + ((hashCode + (num == null ? 0 : num.hashCode())) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Opt(label=" + this.label + ", icon=" + this.icon + ", act=" + this.action + ")";
    }

    public MenuOption(String str, Integer num, Function0 onClick) {
        this.label = str;
        this.icon = num;
        this.action = onClick;
    }
}
