package text;

/** String helpers that the app's classes call. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /** The payload of a data URL: what follows its first comma. */
    public static String dataUrlPayload(String dataUrl) {
        return dataUrl.substring(dataUrl.indexOf(',') + 1);
    }
}
