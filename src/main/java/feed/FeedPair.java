/*
 * One home row as MainThreadTask writes it to the rows cache: the row's titles and its slot.
 */
package feed;

import java.util.List;

public final class FeedPair {
    public final List<?> items;
    public final Object slot;

    public FeedPair(List<?> items, Object slot) {
        this.items = items;
        this.slot = slot;
    }
}
