/*
 * Every load or show call funnels into request(), which only writes one info line of the form
 * "kind placementId" under TAG and returns. The container views are not touched, and the context
 * is not kept.
 */
package com.cyritra.nokkat.utils;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Stand-in for the ad networks (the placement ids name Facebook's and AdMob's; neither is served
 * here): it logs each request with its kind and placement id and serves no ad.
 */
public class AdManager {
    public static final String TAG = "AdManager";

    public AdManager(Context context) {
    }

    private void request(String kind, String placementId) {
        Log.i(TAG, kind + " " + placementId);
    }

    public void loadBanner(ViewGroup container, String placementId) {
        request("banner", placementId);
    }

    public void showInterstitial(String placementId) {
        request("interstitial", placementId);
    }

    public void loadNativeAd(ViewGroup container, String placementId) {
        request("native", placementId);
    }
}
