/*
 * Named-argument forms of Java value-class constructors for Kotlin callers: a Java constructor takes
 * no named arguments, so calls that name them (UrlRecord(label=, timestamp=, url=), BoardRow(slot=,
 * label=, items=, banner=)) come here; positional calls keep going to the constructors.
 */
package app.pelrobex.ui

fun UrlRecord(label: String, timestamp: Long, url: String): UrlRecord = UrlRecord(timestamp, label, url)

fun BoardRow(
    slot: Int, label: String, items: List<Any?>, cwPct: Map<String, Int> = emptyMap(), newEps: Map<String, Int>? = null,
    inList: Set<String> = emptySet(), done: Set<String> = emptySet(), theaters: Set<String> = emptySet(),
    ranked: Boolean = false, banner: BannerData? = null,
): BoardRow = BoardRow(slot, label, items, cwPct, newEps, HashSet(inList), HashSet(done), HashSet(theaters), ranked, banner, 0)
