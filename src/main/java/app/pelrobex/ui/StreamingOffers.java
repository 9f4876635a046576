/*
 * Immutable set of streaming, rental and purchase offer lists plus an optional link, with
 * equality, hashing and text form over all four.
 */
package app.pelrobex.ui;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class StreamingOffers {
    public final List<String> stream;
    public final List<String> rent;
    public final List<String> buy;
    /**
     * Only this field is null-guarded in hashCode; the three lists are hashed directly and must be
     * non-null.
     */
    public final String link;

    public StreamingOffers(List list, List list2, List list3, String str) {
        this.stream = list;
        this.rent = list2;
        this.buy = list3;
        this.link = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof StreamingOffers)) return false;
        StreamingOffers streamingOffers = (StreamingOffers) obj;
        return Intrinsics.areEqual(this.stream, streamingOffers.stream) && Intrinsics.areEqual(this.rent, streamingOffers.rent) && Intrinsics.areEqual(this.buy, streamingOffers.buy) && Intrinsics.areEqual(this.link, streamingOffers.link);
    }

    public final int hashCode() {
        int hashCode = this.stream.hashCode();
        int hashCode2 = this.rent.hashCode();
        // Folds the lists in order with multiplier 31. Example: hashes 1, 2 and 3 with a null link
        // give ((2 + 31)*31 + 3)*31 + 0 = 31806.
        int hashCode3 = (hashCode2 + (hashCode * 31)) * 31;
        int hashCode4 = this.buy.hashCode();
        int i = (hashCode4 + hashCode3) * 31;
        String str = this.link;
        return i + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        // The text begins with "Providers(" rather than the class name.
        StringBuilder sb = new StringBuilder("Providers(stream=");
        sb.append(this.stream);
        sb.append(", rent=");
        sb.append(this.rent);
        sb.append(", buy=");
        sb.append(this.buy);
        sb.append(", link=");
        sb.append(this.link);
        sb.append(")");
        return sb.toString();
    }
}
