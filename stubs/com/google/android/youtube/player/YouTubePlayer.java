// Stand-in for the YouTube Android Player API (not served): the player interface and the
// listeners its callers set. YouTubePlayerView hands out a player that plays nothing.
package com.google.android.youtube.player;

/**
 * Only part of the real player interface; Provider here lacks its initialize method and
 * ErrorReason has none of its values.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void pause();

    void setFullscreen(boolean fullscreen);

    void setFullscreenControlFlags(int flags);

    void addFullscreenControlFlag(int flag);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    int getCurrentTimeMillis();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason errorReason);
    }

    enum ErrorReason {
    }
}
