/*
 * Stand-in for the AdColony SDK, which no registry serves: it touches no network and shows no ad,
 * only lets the app's ad calls run. Just the members that the app calls.
 */
package com.adcolony.sdk;

/** An empty interstitial: show() puts nothing on screen; once destroyed it has expired. */
public class AdColonyInterstitial {

    private boolean expired;

    public boolean show() {
        return !expired;
    }

    public boolean destroy() {
        expired = true;
        return true;
    }

    public boolean isExpired() {
        return expired;
    }
}
