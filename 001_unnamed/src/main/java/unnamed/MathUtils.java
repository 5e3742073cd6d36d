package unnamed;

/**
 * Small string-joining helpers shared by the page builders and dialogs.
 */
public final class MathUtils {
    private MathUtils() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /**
     * Appends a and b to sb and returns the whole text.
     */
    public static String concat(StringBuilder sb, Object a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static StringBuilder newBuilder(String a, String b) {
        return new StringBuilder(a).append(b);
    }
}
