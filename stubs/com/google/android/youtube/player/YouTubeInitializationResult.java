// Stand-in for the YouTube Android Player API (not served): the reason handed to
// OnInitializedListener.onInitializationFailure. The stand-in never fails, so it names no reason.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
