/*
 * File filter that accepts any entry whose name ends in ".json". The check is case-sensitive, and
 * directories with such names pass as well.
 */
package app.pelrobex.ui;

import java.io.File;
import java.io.FileFilter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class JsonFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        return StringsKt.endsWith(name, ".json", false);
    }
}
