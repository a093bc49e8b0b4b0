/*
 * Stand-in for the AdColony SDK, which no registry serves: it touches no network and shows no ad,
 * only lets the app's ad calls run. Just the members that the app calls.
 */
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

/** An empty banner. */
public class AdColonyAdView extends View {

    public AdColonyAdView(Context context) {
        super(context);
    }
}
