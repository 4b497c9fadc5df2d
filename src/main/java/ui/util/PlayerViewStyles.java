/*
 * Holder for one static lookup; the private constructor keeps it from being created, and the
 * context argument is not read.
 */
package ui.util;

import android.content.Context;

/**
 * Style lookup for the player's views.
 */
final class PlayerViewStyles {

    private PlayerViewStyles() {
    }

    /**
     * Default style attribute for a player view: 0, so the view takes the plain style of its
     * context's theme.
     */
    static int defaultStyle(Context context) {
        return 0;
    }
}
