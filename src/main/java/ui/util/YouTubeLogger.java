/*
 * Sends error messages and their throwables to the Android log under one fixed tag.
 */
package ui.util;

import android.util.Log;

public abstract class YouTubeLogger {
    private static final String TAG = "YouTubeAndroidPlayerAPI";

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
