/*
 * Immutable value holder for a list of guide rows, compared and hashed by list contents.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class GuideModel {
    public final List rows;

    public GuideModel(ArrayList rows) {
        // The list is stored as given, so later changes to it change this model's equality and
        // hash.
        this.rows = rows;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GuideModel)) {
            return false;
        }
        GuideModel other = (GuideModel) obj;
        if (!Intrinsics.areEqual(this.rows, other.rows)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.rows.hashCode();
    }

    @Override
    public final String toString() {
        return "GuideModel(rows=" + this.rows + ")";
    }
}
