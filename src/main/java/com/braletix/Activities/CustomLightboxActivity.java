/*
 * Plays one YouTube video in a full-screen overlay and closes itself when the video ends, when the
 * overlay is tapped or when back is pressed. onCreate reads the video id and starts player
 * initialization, and the video is loaded only once onInitializationSuccess hands over the player.
 * The player reference and the fullscreen flag are shared between the init callback and
 * onBackPressed, so back handling only touches the player after initialization has succeeded.
 */
package com.braletix.Activities;

import app.media.Utils;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.braletix.R;

public class CustomLightboxActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Bundle key under which onSaveInstanceState stores the playback position in milliseconds.
     */
    private static final String KEY_VIDEO_TIME = "KEY_VIDEO_TIME";

    private String videoId;

    private YouTubePlayer player;

    /**
     * Mirrors the last state the player reported through the fullscreen listener set in
     * onInitializationSuccess; it stays false until a report arrives.
     */
    private boolean fullscreen;

    @Override
    public void onBackPressed() {
        // Stays true unless fullscreen must be left first, in which case finishing is handed to
        // the fullscreen listener instead of the default back handling.
        boolean onBackPressedCall = true;
        try {
            if (player != null) {
                if (fullscreen) {
                    // leave fullscreen first and finish once it has been exited
                    onBackPressedCall = false;

                    // This replaces the tracking listener, so from here on fullscreen is no longer
                    // updated; the activity finishes only once the player reports it has left
                    // fullscreen.
                    player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean isFullscreen) {
                            if (!isFullscreen)
                                finish();
                        }
                    });

                    player.setFullscreen(false);
                }
                // Runs in both branches, so playback stops whether or not fullscreen was active.
                player.pause();
            }
        } catch (IllegalStateException e) {
            // The exception is only logged, so back handling still goes on to the default call
            // below.
            e.printStackTrace();
        }

        if (onBackPressedCall) {
            // Reached when there is no player yet or it was not fullscreen.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_lightbox);

        RelativeLayout overlay = findViewById(R.id.video_overlay);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        YouTubePlayerView youTubeView = findViewById(R.id.youtube_view);
        // The outcome arrives later through onInitializationSuccess or onInitializationFailure on
        // this activity.
        youTubeView.initialize(Utils.getMapsApiKey(), this);

        if (getIntent().hasExtra("yt_id")){
            videoId = getIntent().getStringExtra("yt_id");
        }else {
            // Without a "yt_id" extra videoId stays null, so the player never loads anything.
            finish();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        Toast.makeText(this, "Unable to load video", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        this.player = player;

        player.setFullscreenControlFlags(1);
        player.addFullscreenControlFlag(2);


        player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean isFullscreen) {

                fullscreen = isFullscreen;
            }
        });

        // When wasRestored is true the player brings back its own state, so the video is not
        // loaded again.
        if (videoId != null && !wasRestored) {
            player.loadVideo(videoId);

            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {
                }

                @Override
                public void onLoaded(String s) {

                }

                @Override
                public void onAdStarted() {
                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoEnded() {
                    // Ending playback closes the lightbox.
                    finishActivity();
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {

                }
            });
        }
    }

    private void finishActivity() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (player != null) {
            // Written only once a player exists; before initialization nothing is saved.
            outState.putInt(KEY_VIDEO_TIME, player.getCurrentTimeMillis());
        }
    }

}
