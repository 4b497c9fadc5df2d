// Stand-in for the YouTube Android Player API (not served): the player view. initialize hands
// the listener a player, after the caller's onCreate, as the real view does. The player plays
// nothing and uses no network: it records the video it is given and reports it as loaded and
// started through the state listener, and reports fullscreen changes to the fullscreen listener.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The developer key is ignored and success always follows; the real view can report
     * onInitializationFailure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        handler.post(() -> listener.onInitializationSuccess(this, new Player(), false));
    }

    private final class Player implements YouTubePlayer {
        private String videoId;
        private boolean fullscreen;
        private int fullscreenControlFlags;
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            // Reported after the caller's turn, so a state listener set right after this call hears it.
            handler.post(() -> {
                if (stateListener != null && videoId.equals(this.videoId)) {
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                    stateListener.onVideoStarted();
                }
            });
        }

        /**
         * Does nothing here; the real player pauses playback.
         */
        @Override
        public void pause() {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) return;
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            fullscreenControlFlags = flags;
        }

        @Override
        public void addFullscreenControlFlag(int flag) {
            fullscreenControlFlags |= flag;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        /**
         * Always 0 here; the real player returns the playback position.
         */
        @Override
        public int getCurrentTimeMillis() {
            return 0;
        }
    }
}
