// Stand-in for the YouTube Android Player API's support fragment (no package serves it, and a video
// player is a host's part): it plays nothing. Initialising it hands the listener a player that keeps
// the video id it was given and whether it plays, and shows both as text in the fragment's place.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Player player = new Player();
    private TextView view;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * The developer key is ignored and success is reported at once. The real fragment connects to
     * the YouTube service first and can report failure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(inflater.getContext());
        player.show();
        return view;
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;

        void show() {
            if (view != null) {
                view.setText("YouTube " + videoId + (playing ? " playing" : " cued"));
            }
        }

        /**
         * Empty body: unlike the real player, style changes and fullscreen requests do nothing.
         */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
            show();
        }

        @Override
        public void play() {
            playing = videoId != null;
            show();
        }
    }
}
