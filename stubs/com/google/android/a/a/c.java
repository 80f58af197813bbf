// Stand-in for the YouTube Android Player API's player (no package serves it): see d.
package com.google.android.a.a;

public interface c {
    /** setPlayerStyle. */
    void a(b style);

    /** setFullscreen. */
    void a(boolean fullscreen);

    /** cueVideo. */
    void a(String videoId);

    /** play. */
    void a();

    /** OnInitializedListener. */
    interface a_2 {
        void a(c_2 provider, c player, boolean wasRestored);

        void a(c_2 provider, com.google.android.a.a.b error);
    }

    /** PlayerStyle. */
    enum b {
        DEFAULT
    }

    /** Provider. */
    interface c_2 {
    }
}
