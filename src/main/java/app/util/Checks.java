package app.util;

/**
 * Argument checks.
 */
public class Checks {

    /** Throws NullPointerException when obj is null; returns obj. */
    public static <T> T notNull(T obj) {
        if (obj == null) {
            throw new NullPointerException("value must not be null");
        }
        return obj;
    }
}
