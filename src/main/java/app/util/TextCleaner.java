package app.util;

/**
 * Prepares a stored text for display.
 */
public final class TextCleaner {

    /**
     * The bundled texts mark line breaks with a backslash and an n; each becomes a real line
     * break, so "a\\nb" reads as two lines.
     */
    public static String clean(String text) {
        return text.replace("\\n", "\n");
    }
}
