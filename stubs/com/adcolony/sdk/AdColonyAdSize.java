/*
 * Stand-in for the AdColony SDK, which no registry serves: it touches no network and shows no ad,
 * only lets the app's ad calls run. Just the members that the app calls.
 */
package com.adcolony.sdk;

public class AdColonyAdSize {

    public static final AdColonyAdSize BANNER = new AdColonyAdSize(320, 50);

    /** In dp. */
    final int width;
    final int height;

    AdColonyAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
