/*
 * An add-on saved to the account (its base url and manifest name), as the access check installs it
 * and the catalog loaders read its manifest: an Addon.
 */
package app.pelrobex.ui;

public final class SavedAccount extends Addon {
    public SavedAccount(String url, String name) {
        super(url, name);
    }
}
