/*
 * Names some Kotlin files use for listeners, tasks and callbacks that stand in the code base under
 * another name, with the same constructor and the same kind numbers:
 * - TabRowFocusAction(activity, tabRow, n): FocusRequester, focuses the tab row (filter chips' Up);
 * - FilterChipAction(0 | 1, ...): FilterListSupplier, the catalog (0) and genre (1) pickers;
 * - YearChipAction(maxYear, ...): FilterMenuBuilder's year picker (mode 1).
 * The Live TV tab's names (LiveTabClickListener, ViewPostTask, DeferredViewTask) moved to
 * LiveTvJoins.kt, which is in the build while these wait for the filter bar.
 */
package app.pelrobex.ui

typealias TabRowFocusAction = FocusRequester

typealias FilterChipAction = FilterListSupplier

typealias YearChipAction = FilterMenuBuilder
