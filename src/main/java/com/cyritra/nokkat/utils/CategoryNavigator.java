/*
 * Stores two reader settings in the private preferences file "navigator". Each is read with a
 * default, position 0 and normal text, until it is first set.
 */
package com.cyritra.nokkat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's settings: the position of the category last opened from the top level and the
 * text size of the post screen.
 */
public class CategoryNavigator {
    private static final String POSITION = "position";
    private static final String LARGE_TEXT = "large_text";
    private final SharedPreferences preferences;

    public CategoryNavigator(Context context) {
        preferences = context.getSharedPreferences("navigator", Context.MODE_PRIVATE);
    }

    public int getPosition() {
        return preferences.getInt(POSITION, 0);
    }

    public void setPosition(int position) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // get right after the set already sees the new position.
        preferences.edit().putInt(POSITION, position).apply();
    }

    public boolean isLargeText() {
        return preferences.getBoolean(LARGE_TEXT, false);
    }

    public void setLargeText(boolean largeText) {
        preferences.edit().putBoolean(LARGE_TEXT, largeText).apply();
    }
}
