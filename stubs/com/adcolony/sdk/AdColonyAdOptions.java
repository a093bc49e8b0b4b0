/*
 * Stand-in for the AdColony SDK, which no registry serves: it touches no network and shows no ad,
 * only lets the app's ad calls run. Just the members that the app calls.
 */
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
