/*
 * Stand-in for the AdColony SDK, which no registry serves: it touches no network and shows no ad,
 * only lets the app's ad calls run. Just the members that the app calls.
 */
package com.adcolony.sdk;

import android.app.Application;

public class AdColony {

    private static Application application;

    public static boolean configure(Application app, AdColonyAppOptions options, String appId, String... zoneIds) {
        application = app;
        return true;
    }

    public static boolean configure(Application app, String appId, String... zoneIds) {
        return configure(app, null, appId, zoneIds);
    }

    /** Fills every request at once with an empty ad. */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        return requestInterstitial(zoneId, listener, null);
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        listener.onRequestFilled(new AdColonyInterstitial());
        return true;
    }

    /** Fills every request at once with an empty banner view. */
    public static boolean requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size, AdColonyAdOptions options) {
        listener.onRequestFilled(new AdColonyAdView(application, size));
        return true;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
