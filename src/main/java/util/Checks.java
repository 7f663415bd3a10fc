package util;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Null checks and helpers that the app's classes call. */
public final class Checks {
    private Checks() {
    }

    public static void checkParam(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkExpr(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Closes the resource; a failure to close joins the given error, if any, as suppressed. */
    public static void closeResource(Closeable resource, Throwable cause) throws IOException {
        if (cause == null) {
            resource.close();
            return;
        }
        try {
            resource.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    /** Drops a blank first and last line and the indent that all non-blank lines share. */
    public static String trimIndent(String text) {
        String[] lines = text.split("\r\n|\n|\r", -1);
        int indent = Integer.MAX_VALUE;
        for (String line : lines) {
            if (!line.isBlank()) {
                indent = Math.min(indent, line.length() - line.stripLeading().length());
            }
        }
        List<String> kept = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            if ((i == 0 || i == lines.length - 1) && lines[i].isBlank()) {
                continue;
            }
            kept.add(lines[i].substring(Math.min(indent, lines[i].length())));
        }
        return String.join("\n", kept);
    }
}
