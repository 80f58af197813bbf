// Stand-in for the YouTube Android Player API's player (no package serves it): see YouTubePlayerSupportFragment.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void setPlayerStyle(PlayerStyle style);

    void setFullscreen(boolean fullscreen);

    void cueVideo(String videoId);

    void play();

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    enum PlayerStyle {
        /**
         * Only DEFAULT here; the real API also offers MINIMAL and CHROMELESS.
         */
        DEFAULT
    }

    interface Provider {
    }
}
