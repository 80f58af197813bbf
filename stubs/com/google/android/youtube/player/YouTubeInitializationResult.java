// Stand-in for the YouTube Android Player API's initialisation result (no package serves it).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only SUCCESS exists here; the real enum also lists failures such as SERVICE_MISSING.
     */
    SUCCESS
}
