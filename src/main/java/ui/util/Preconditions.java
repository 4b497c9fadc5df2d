/*
 * Static checks that return the value they were given, so calls can be used inline, and throw
 * NullPointerException, IllegalArgumentException or IllegalStateException when they fail; messages
 * go through String.valueOf, so a null message reads "null".
 */
package ui.util;

import android.text.TextUtils;

public abstract class Preconditions {
    public static Object requireNonNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static Object requireNonNullWithMessage(Object reference, Object message) {
        if (reference == null) {
            String messageString = String.valueOf(message);
            throw new NullPointerException(messageString);
        }
        return reference;
    }

    public static String requireNonEmpty(String string, Object message) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(string)) {
            String messageString = String.valueOf(message);
            throw new IllegalArgumentException(messageString);
        }
        return string;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
