/*
 * R8 outline helper: the "prefix + number + suffix" message of the season watched toggle, such
 * as join("✓ Season ", " watched", 2) giving "✓ Season 2 watched".
 */
package format;

public final class Strings {
    private Strings() {
    }

    public static String join(String prefix, String suffix, int number) {
        return prefix + number + suffix;
    }
}
