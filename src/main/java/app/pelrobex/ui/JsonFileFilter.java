package app.pelrobex.ui;

import java.io.File;
import java.io.FileFilter;

public final class JsonFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        J1.j_2.d("getName(...)", name);
        return P1.t.S(name, ".json", false);
    }
}
