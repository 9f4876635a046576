/*
 * R8 outline helper: string concatenations, b(a, b, c) = a + b + c (image and trailer URLs) and
 * a(prefix, suffix, n) = prefix + n + suffix (season messages).
 */
package m1;

public final class c {
    private c() {
    }

    public static String a(String prefix, String suffix, int number) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(number);
        sb.append(suffix);
        return sb.toString();
    }

    public static String b(String a, String b, String c) {
        return B.a_2.k(a, b, c);
    }
}
