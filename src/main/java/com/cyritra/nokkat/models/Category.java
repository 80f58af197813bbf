/*
 * A plain bean for one promoted app, filled field by field through its setters. The getters expose
 * fields under other names: getImageUrl returns the background URL, getLogo the icon URL, and
 * getAppId and getPackageName both return the same app id.
 */
package com.cyritra.nokkat.models;

/**
 * One entry of the other-apps list that CategoriesActivity fetches from AppConfig.url.
 */
public class Category {
    private String title;
    private String description;
    private String urlIcon;
    private String urlBackground;
    private String appId;
    /**
     * The three use flags stay false until their setters are called.
     */
    private boolean useInBanner;
    private boolean useInInterstitiel;
    private boolean usePopup;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The image of the app's button in the other-apps bar. */
    public String getImageUrl() {
        // Returns the value given to setUrlBackground; no setter carries this getter's name.
        return urlBackground;
    }

    public void setUrlBackground(String urlBackground) {
        this.urlBackground = urlBackground;
    }

    /** The icon shown in the promotion dialog. */
    public String getLogo() {
        // Returns the value given to setUrlIcon.
        return urlIcon;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public String getAppId() {
        return appId;
    }

    /** The store id of the app, which is its package name. */
    public String getPackageName() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isShownInBar() {
        return useInBanner;
    }

    public void setUseInBanner(boolean useInBanner) {
        this.useInBanner = useInBanner;
    }

    public boolean isInterstitial() {
        return useInInterstitiel;
    }

    public void setUseInInterstitiel(boolean useInInterstitiel) {
        this.useInInterstitiel = useInInterstitiel;
    }

    /** Whether the app may be promoted on the posts screen. */
    public boolean isEnabled() {
        return usePopup;
    }

    public void setUsePopup(boolean usePopup) {
        this.usePopup = usePopup;
    }
}
