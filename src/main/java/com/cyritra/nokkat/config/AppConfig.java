/*
 * Mutable static settings read across the app. Tests overwrite them, as AppTest does with url, and
 * the values last for the rest of the process.
 */
package com.cyritra.nokkat.config;

/**
 * The app's settings.
 */
public class AppConfig {
    /** Where the JSON list of other apps is fetched; empty turns the other-apps bar off. */
    public static String url = "";
    /** Non-empty turns on the once-per-process other-apps promotion of the posts screen. */
    public static String otherAppsConfig = "promotion";
    /** Parts of remote image URLs replaced, in order, by the part of urlReplacements at the same index. */
    public static String[] urlPatterns = {"http://"};
    public static String[] urlReplacements = {"https://"};
    /** Parts of HTML content replaced, in order, by the part of htmlReplacements at the same index. */
    public static String[] htmlPatterns = {"\n"};
    /**
     * With the shown pair, content "a\nb" becomes "a<br/>b".
     */
    public static String[] htmlReplacements = {"<br/>"};
}
