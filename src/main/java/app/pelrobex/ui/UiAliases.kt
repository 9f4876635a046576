/*
 * Names some Kotlin files use for listeners, tasks and callbacks that stand in the code base under
 * another name, with the same constructor and the same kind numbers:
 * - TabRowFocusAction(activity, tabRow, n): FocusRequester, focuses the tab row (filter chips' Up);
 * - FilterChipAction(0 | 1, ...): FilterListSupplier, the catalog (0) and genre (1) pickers;
 * - YearChipAction(maxYear, ...): FilterMenuBuilder's year picker (mode 1).
 * FilterBarBuilder (the TV Discover's filter bar) builds its chips under these names.
 * - ActivityRunnable(activity, 5): MainActivityTask, the season-hold tip DetailsPageBuilder posts on
 *   its season tabs (kind 5, as DetailPageBuilder posts kind 7).
 * - MainActivityRunnable(activity, 11): MainActivityTask, the expired session's sign-out that
 *   StartupCheckCoroutine posts.
 */
package app.pelrobex.ui

typealias TabRowFocusAction = FocusRequester

typealias FilterChipAction = FilterListSupplier

typealias YearChipAction = FilterMenuBuilder

typealias ActivityRunnable = MainActivityTask

typealias MainActivityRunnable = MainActivityTask
