/*
 * Stand-in for the AdColony SDK, which no registry serves: it touches no network and shows no ad,
 * only lets the app's ad calls run. Just the members that the app calls.
 */
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** An empty banner of the requested size. */
public class AdColonyAdView extends View {

    AdColonyAdView(Context context, AdColonyAdSize size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
    }

    /** Holds nothing, so there is nothing to release. */
    public boolean destroy() {
        return true;
    }
}
