// Stand-in for the YouTube Android Player API's support fragment (no package serves it, and a video
// player is a host's part): it plays nothing. Initialising it hands the listener a player that keeps
// the video id it was given and whether it plays, and shows both as text in the fragment's place.
package com.google.android.a.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class d extends Fragment implements c.c_2 {
    private final Player player = new Player();
    private TextView view;

    public static d a() {
        return new d();
    }

    /** initialize(developerKey, listener). */
    public void a(String developerKey, c.a_2 listener) {
        listener.a(this, player, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(inflater.getContext());
        player.show();
        return view;
    }

    private class Player implements c {
        private String videoId;
        private boolean playing;

        void show() {
            if (view != null) {
                view.setText("YouTube " + videoId + (playing ? " playing" : " cued"));
            }
        }

        @Override
        public void a(c.b style) {
        }

        @Override
        public void a(boolean fullscreen) {
        }

        @Override
        public void a(String videoId) {
            this.videoId = videoId;
            playing = false;
            show();
        }

        @Override
        public void a() {
            playing = videoId != null;
            show();
        }
    }
}
