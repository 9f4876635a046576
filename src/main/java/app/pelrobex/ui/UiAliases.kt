/*
 * Names some Kotlin files use for listeners, tasks and callbacks that stand in the code base under
 * another name, with the same constructor and the same kind numbers:
 * - TabRowFocusAction(activity, tabRow, n): FocusRequester, focuses the tab row (filter chips' Up);
 * - FilterChipAction(0 | 1, ...): FilterListSupplier, the catalog (0) and genre (1) pickers;
 * - YearChipAction(maxYear, ...): FilterMenuBuilder's year picker (mode 1);
 * - LiveTabClickListener(tab, activity, renderRef, tabViews): ClickHandler, a Live TV group tab;
 * - ViewPostTask(activity, title, scope, 8) and DeferredViewTask(activity, row, field, 9):
 *   ActionRunnable kinds 8 (focus the title, reveal it) and 9 (link a field and a row for focus).
 */
package app.pelrobex.ui

typealias TabRowFocusAction = FocusRequester

typealias FilterChipAction = FilterListSupplier

typealias YearChipAction = FilterMenuBuilder

typealias LiveTabClickListener = ClickHandler

internal typealias ViewPostTask = ActionRunnable

internal typealias DeferredViewTask = ActionRunnable
