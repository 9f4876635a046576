/*
 * The add-on whose streams fetchStreams is asking, under the name its frame (LoaderContinuation's
 * current) gives it.
 */
package app.pelrobex.ui;

public interface LoaderEntry {
}
