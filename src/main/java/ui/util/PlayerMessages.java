/*
 * Picks one fixed error text, once, at construction, from the language of the context's configured
 * locale; callers read the final field directly.
 */
package ui.util;

import android.content.Context;

import java.util.Locale;

/**
 * Texts shown by the player's views, in Hebrew when the context's locale is Hebrew and in English
 * otherwise.
 */
final class PlayerMessages {

    /**
     * Shown when the player could not be initialized.
     */
    final String message;

    PlayerMessages(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // A null locale counts as not Hebrew and gets the English text.
        String language = (locale == null) ? "" : locale.getLanguage();
        // Android reports Hebrew as "iw" on older releases and as "he" on newer ones.
        if ("iw".equals(language) || "he".equals(language)) {
            message = "אירעה שגיאה בעת הפעלת נגן YouTube.";
        } else {
            message = "An error occurred while initializing the YouTube player.";
        }
    }
}
