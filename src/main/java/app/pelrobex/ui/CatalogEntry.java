/*
 * An add-on (or a saved account, which is one) whose catalogs fetchMembersCatalog reads: the entry
 * its loop holds (StateMachineContinuation's spilledEntry).
 */
package app.pelrobex.ui;

public interface CatalogEntry {
}
